/*
 * Parses a notification's extension bytes into one bean chosen by marker key and passes it, with
 * the original notification, to the proxy.
 */
package com.norbefen.im.listener;

import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.norbefen.im.models.PushMessageBean;
import com.norbefen.im.models.RedPointMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

public class TIMOfflinePushListenerImpl implements TIMOfflinePushListener{

    private final String TAG = TIMOfflinePushListenerImpl.class.getName();

    private TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy;
    public interface TIMOfflinePushListenerImplProxy{
        void onInfomations(List<Object> infos,TIMOfflinePushNotification notification);
    }

    public TIMOfflinePushListenerImpl(TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy){
        this.mTIMOfflinePushListenerImplProxy = mTIMOfflinePushListenerImplProxy;
    }

    /**
     * 通知栏消息处理回调
     * @param notification 通知栏参数
     */
    @Override
    public void handleNotification(TIMOfflinePushNotification notification) {
        String data = new String(notification.getExt());
        List<Object> infos = new ArrayList<Object>();

        // The same precedence as for online messages applies: "readType" wins over "pushTitle".
        if (data.contains("readType")) {
            infos.add(Json.fromJson(RedPointMessageBean.class, data));
        } else if (data.contains("pushTitle")) {
            infos.add(Json.fromJson(PushMessageBean.class, data));
        }

        // The proxy is called only when a bean was produced and a proxy exists. Unrecognised
        // payloads are silently ignored.
        if(mTIMOfflinePushListenerImplProxy !=null && infos.size()>0){
            mTIMOfflinePushListenerImplProxy.onInfomations(infos,notification);
        }


    }
}

/*
 * Parses the ext bytes of an offline push notification with the same key-word rules as the online
 * listener. It passes the resulting bean, together with the raw notification, to a proxy.
 */
package com.norbefen.chatting.impl;

import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.norbefen.chatting.models.PushMessageBean;
import com.norbefen.chatting.models.RedPointMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

public class TIMOfflinePushListenerImpl implements TIMOfflinePushListener {

    private final String TAG = TIMOfflinePushListenerImpl.class.getName();
    private TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy;

    public TIMOfflinePushListenerImpl(TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy) {
        this.mTIMOfflinePushListenerImplProxy = mTIMOfflinePushListenerImplProxy;
    }

    @Override
    public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
        // The bytes are decoded with the platform default charset.
        String content = new String(timOfflinePushNotification.getExt());
        List<Object> strList = new ArrayList<>();
        // "readType" wins over "pushTitle"; with neither key, the list stays empty.
        if (content.contains("readType")) {
            strList.add(Json.fromJson(RedPointMessageBean.class, content));
        } else if (content.contains("pushTitle")) {
            strList.add(Json.fromJson(PushMessageBean.class, content));
        }
        // The proxy is called only when it is set and a bean was parsed, so unrecognised
        // notifications are dropped silently.
        if (mTIMOfflinePushListenerImplProxy != null && strList.size() > 0) {
            mTIMOfflinePushListenerImplProxy.onOfflineMessages(strList, timOfflinePushNotification);
        }
    }


    public interface TIMOfflinePushListenerImplProxy {
        void onOfflineMessages(List<Object> strList, TIMOfflinePushNotification timOfflinePushNotification);
    }
}

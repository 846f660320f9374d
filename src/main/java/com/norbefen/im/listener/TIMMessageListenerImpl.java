/*
 * Turns incoming IM messages into bean objects and hands the whole batch to a proxy, which decides
 * the return value. For each message it reads the first element as text or custom bytes. It then
 * picks a bean type by looking for a marker key in the JSON string.
 */
package com.norbefen.im.listener;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.norbefen.im.models.PushMessageBean;
import com.norbefen.im.models.RedPointMessageBean;
import com.norbefen.im.tools.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

public class TIMMessageListenerImpl implements TIMMessageListener {

    private final String TAG = TIMMessageListenerImpl.class.getName();

    private TIMMessageListenerImplProxy proxy;
    public interface TIMMessageListenerImplProxy{
        boolean onInfomations(List<Object> msgs);
    }

    public TIMMessageListenerImpl(TIMMessageListenerImplProxy proxy){
        this.proxy = proxy;
    }

    private String peer="";

    /**
     * 监听到新的未读消息
     * @param msgs 新收到的消息列表，请注意这里面可能没有漫游的消息
     * @return 是否已经处理了新收到的消息，对于已经处理的消息，在该会话的扩展消息列表中不会再抛出，该消息也不会再存储到消息管理服务器上。
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        LogManager.d(TAG, "========onNewMessages========"+ Json.toJson(msgs));
        // A null or empty batch is reported as handled without calling the proxy.
        if (null == msgs || msgs.isEmpty()) {
            return true;
        }

        if(proxy!=null){
            List<Object> infos = new ArrayList<Object>();
            for(int i=0;i<msgs.size();i++) {
                TIMMessage mTIMMessage = msgs.get(i);
                // Only element 0 of each message is examined, so any later elements are ignored.
                TIMElem elem = mTIMMessage.getElement(0);
                TIMElemType elemType = elem.getType();

                String data = "";
                if (elemType == TIMElemType.Text) {
                    data = new String(((TIMTextElem) elem).getText());
                } else if (elemType == TIMElemType.Custom) {
                    data = new String(((TIMCustomElem) elem).getData());
                }

                if (!TextUtils.isEmpty(data)) {
                    try {
                        // "readType" is checked before "pushTitle", so a payload containing both
                        // becomes a RedPointMessageBean. Payloads with neither are dropped.
                        if (data.contains("readType")) {
                            infos.add(Json.fromJson(RedPointMessageBean.class, data));
                        } else if (data.contains("pushTitle")) {
                            infos.add(Json.fromJson(PushMessageBean.class, data));
                        }
                    } catch (RuntimeException e) {
                        LogManager.d(TAG, "skipping non-JSON message: " + e.getMessage());
                    }
                }
            }


            // The list may be empty if no message matched, and the proxy still receives it.
            return proxy.onInfomations(infos);

        }
        return false;
    }

}

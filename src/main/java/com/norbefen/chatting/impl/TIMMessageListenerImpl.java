/*
 * Turns incoming IM messages into model beans and hands them to a proxy. For each message it reads
 * the first element's text or custom data and parses it as JSON into RedPointMessageBean or
 * PushMessageBean, depending on a key word; anything else is dropped. The proxy's boolean is
 * returned to the SDK.
 */
package com.norbefen.chatting.impl;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.norbefen.chatting.common.Log;
import com.norbefen.chatting.models.PushMessageBean;
import com.norbefen.chatting.models.RedPointMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

/**
 * 接收消息的回调函数
 */
public class TIMMessageListenerImpl  implements TIMMessageListener {

    private final String TAG = TIMMessageListenerImpl.class.getName();
    private String peer = "";
    private TIMMessageListenerImplProxy proxy;

    public TIMMessageListenerImpl(TIMMessageListenerImplProxy proxy) {
        this.proxy = proxy;
    }
    /**
     * messages 收到的消息
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        Log.d(TAG, "========onNewMessages========" + Json.toJson(messages));
        // A null or empty batch returns true without reaching the proxy.
        if (messages == null || messages.isEmpty()) {
            return true;
        }
        // With no proxy, nothing is parsed and false is returned.
        if(proxy!=null){
            List<Object> strList=new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                TIMMessage mTIMMessage = messages.get(i);
                // Only element 0 is read. Elements other than text or custom yield empty content
                // and are skipped.
                TIMElem elem = mTIMMessage.getElement(0);            //获取会话消息的第一个元素
                TIMElemType elemType = elem.getType();                //获取元素类型
                String content = "";
                if (elemType == TIMElemType.Text) {
                    content = new String(((TIMTextElem) elem).getText());
                } else if (elemType == TIMElemType.Custom) {
                    content = new String(((TIMCustomElem) elem).getData());
                }
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // "readType" is tested first, so content holding both keys, such as
                        // {"readType":1,"pushTitle":"x"}, becomes a RedPointMessageBean.
                        if(content.contains("readType")){
                            strList.add(Json.fromJson(RedPointMessageBean.class,content));
                        } else if(content.contains("pushTitle")){
                            strList.add(Json.fromJson(PushMessageBean.class,content));
                        }
                    } catch (Exception e) {
                        // A malformed body skips only that message, and the rest of the batch
                        // still reaches the proxy.
                        Log.d(TAG, "message content is not valid json: " + e.getMessage());
                    }
                }
            }
            return proxy.onNewMessages(strList);
        }else {
            return false;
        }
    }
    public interface TIMMessageListenerImplProxy {
        boolean onNewMessages(List<Object> strList);
    }
}

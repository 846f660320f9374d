/*
 * Wraps TIMManager for sending and receiving messages. Sending builds a TIMMessage from one
 * element, fetches the target conversation (C2C by peer, or group by id) and sends it
 * asynchronously; success or failure is only logged, so callers learn nothing of the outcome.
 * Receiving goes through addTIMMessageListener, which wraps a proxy in TIMMessageListenerImpl and
 * registers it, and removeTIMMessageListener unregisters that same instance. The custom send also
 * attaches offline push settings.
 */
package com.norbefen.chatting.common;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.norbefen.chatting.impl.TIMMessageListenerImpl;

public class Message {
    private final String TAG = Message.class.getName();
    /**
     * Listener registered by the last addTIMMessageListener call. Each call replaces it, so
     * removeTIMMessageListener unregisters only the most recent one, and it does nothing if none
     * was added.
     */
    private TIMMessageListenerImpl mTIMMessageListenerImpl;

    public Message() {
    }

    public void addTIMMessageListener(TIMMessageListenerImpl.TIMMessageListenerImplProxy proxy){
        mTIMMessageListenerImpl=new TIMMessageListenerImpl(proxy);
        TIMManager.getInstance().addMessageListener(mTIMMessageListenerImpl);
    }
    public void removeTIMMessageListener(){
        if(mTIMMessageListenerImpl!=null){
            TIMManager.getInstance().removeMessageListener(mTIMMessageListenerImpl);
        }
    }

    /**
     * Fetches the conversation from the SDK on each call. The type decides whether peer is read as
     * a user identifier or as a group id.
     */
    public TIMConversation getTIMConversation(TIMConversationType messageType, String peer) {
        return TIMManager.getInstance().getConversation(
                messageType,
                peer);
    }
    /**
     * 发送自定义消息
     */
    public void sendCustomMessage(String peer, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        // A non-zero return from addElement means the element was rejected, and the method returns
        // without sending anything.
        if (msg.addElement(elem) != 0) {
            android.util.Log.d(TAG, "addElement failed");
            return;
        }
        //发送消息扩展
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        // Offline push settings travel with the message so an offline recipient can get a
        // notification. Push is enabled with a fixed description, ext bytes and title, Android
        // uses the custom notify mode, neither platform gets a sound, and the iOS badge is turned
        // on.
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings =
                settings.new AndroidSettings();
        settings.setEnabled(true);
        settings.setDescr("desc");
        settings.setExt("Ext".getBytes());
        androidSettings.setTitle("title");
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        androidSettings.setSound(null);
        settings.setAndroidSettings(androidSettings);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = settings.new IOSSettings();
        iosSettings.setBadgeEnabled(true);
        iosSettings.setSound(null);
        settings.setIosSettings(iosSettings);
        msg.setOfflinePushSettings(settings);
        //发送消息
        TIMConversation conversation=getTIMConversation(TIMConversationType.C2C,peer);
        // Sending is asynchronous, and the callback only logs, so a failed send is not reported
        // back to the caller.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e(TAG, "SendMsg ok");
            }
        });
    }

    /**
     * 发送C2c消息
     */
    public void sendC2CMessage(String peer, TIMElem elem) {
        Log.d(TAG, "c2c message ");
        TIMMessage msg = new TIMMessage();
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }else {
            // The type checks only choose the log line. Any element type that addElement accepted
            // is still sent.
            if (elem instanceof TIMTextElem) {
                Log.d(TAG, "send text message ");
            } else if (elem instanceof TIMImageElem) {
                Log.d(TAG, "send image message ");
            }
            TIMConversation conversation = getTIMConversation(TIMConversationType.C2C, peer);
            //发消息
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "send message failed. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    Log.e(TAG, "SendMsg ok");
                }
            });
        }

    }

    /**
     * 发送群组消息
     */
    public void sendGroupMessage(String groupId, TIMElem elem) {
        Log.d(TAG, "group message ");
        TIMMessage msg = new TIMMessage();
        //添加消息元素
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }else {

            // These checks are logging only, as in sendC2CMessage; here face and sound elements
            // get their own log lines.
            if (elem instanceof TIMTextElem) {
                Log.d(TAG, "send text message ");
            } else if (elem instanceof TIMImageElem) {
                Log.d(TAG, "send image message ");
            } else if (elem instanceof TIMFaceElem) {
                Log.d(TAG, "send face message ");
            } else if (elem instanceof TIMSoundElem) {
                Log.d(TAG, "send sound message ");
            }
            // The group id is passed where the C2C sends pass a peer identifier.
            TIMConversation conversation = getTIMConversation(TIMConversationType.Group, groupId);
            //发消息
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "send message failed. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    Log.e(TAG, "SendMsg ok");
                }
            });
        }

    }
}

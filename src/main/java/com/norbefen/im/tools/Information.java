/*
 * Wraps TIM SDK calls for one message listener and for sending single-element messages. The add
 * and remove methods work on the stored TIMMessageListenerImpl, so removal has to go through the
 * same Information instance that added it. Each send method builds a TIMMessage from one element
 * and stops if the element is rejected. It then sends through a C2C or Group conversation looked
 * up by getTIMConversation; sendCustomMessage also attaches offline push settings. Send results
 * arrive asynchronously and are only logged.
 */
package com.norbefen.im.tools;

import android.util.Log;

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
import com.norbefen.im.listener.TIMMessageListenerImpl;

public class Information {
	/**
	 * Holds the listener most recently added; a second add overwrites it, so
	 * removeTIMMessageListener detaches only the latest one.
	 */
	private TIMMessageListenerImpl mTIMMessageListenerImpl;
	private final String TAG = Information.class.getName(); 
	//注册消息监听
	public void addTIMMessageListener(TIMMessageListenerImpl.TIMMessageListenerImplProxy proxy){
			// The caller's proxy is wrapped in a listener implementation, and that wrapper is what
			// the SDK holds.
			mTIMMessageListenerImpl = new TIMMessageListenerImpl(proxy);
		    TIMManager.getInstance().addMessageListener(mTIMMessageListenerImpl);
	}
	//注销消息监听
	public void removeTIMMessageListener(){
		 // Does nothing if no listener was added; the field is not cleared after removal.
		 if (mTIMMessageListenerImpl != null){
	           TIMManager.getInstance().removeMessageListener(mTIMMessageListenerImpl);
	        }
	}
	//获取此会话[是否是个人或是群聊]
	public  TIMConversation getTIMConversation(TIMConversationType messageType,String userName){
		// The conversation is looked up on each call rather than cached, so every send uses a
		// fresh handle.
		return TIMManager.getInstance().getConversation(
        		messageType,//会话类型
        		userName);//会话对方用户帐号
	}
	//发送带离线推送设置的消息 会话对方用户帐号 消息内容
	public void sendCustomMessage(String userName,TIMElem elem) {
		//创建消息
		TIMMessage msg = new TIMMessage();
		// A non-zero return means the element was rejected, and the message is abandoned without
		// being sent.
		if(msg.addElement(elem) != 0) {
			Log.d(TAG, "addElement failed");
			return;
		}
		// These settings apply when the receiver is offline: fixed description, extension bytes
		// and title, a custom notify mode, and no custom sound.
		TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
		TIMMessageOfflinePushSettings.AndroidSettings androidSettings = settings.new AndroidSettings();
		settings.setEnabled(true);
		settings.setDescr("desc"); // 展示的具体推送内容
		settings.setExt("Ext".getBytes()); // 透传字段
		androidSettings.setTitle("title"); // 展示内容的标题
		androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom); // 自定义通知模式
		androidSettings.setSound(null); // 设置声音
		settings.setAndroidSettings(androidSettings);
		// The iOS settings enable the badge and clear the sound, for recipients on that platform.
		TIMMessageOfflinePushSettings.IOSSettings iosSettings = settings.new IOSSettings();
		iosSettings.setBadgeEnabled(true);
		iosSettings.setSound(null);
		settings.setIosSettings(iosSettings);
		msg.setOfflinePushSettings(settings);
		
		// Sending is asynchronous, and the caller is not told the outcome; only the log records
		// it.
		getTIMConversation(TIMConversationType.C2C, userName).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    LogManager.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }
                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    LogManager.e(TAG, "SendMsg ok");
                }
            });
	}
	 //发送c2c聊天消息
    public void sendC2CMessage(String userName,TIMElem elem) {
       LogManager.d(TAG, "c2c message ");
        //创建消息
        TIMMessage msg = new TIMMessage();
        //添加消息内容
        if(msg.addElement(elem) != 0) {
            LogManager.d(TAG, "addElement failed");
            return;
        }
        // The element type is used only to choose a log line; any element type is sent the same
        // way.
        if (elem instanceof TIMTextElem)
        	LogManager.d(TAG, "send text message ");
        else if (elem instanceof TIMImageElem)
        	LogManager.d(TAG, "send image message ");
        
        getTIMConversation(TIMConversationType.C2C, userName).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    LogManager.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }
                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    LogManager.e(TAG, "SendMsg ok");
                }
            });
    }
    //发送群组聊天信息
    public void sendGroupMessage(String userName,TIMElem elem) {
        LogManager.d(TAG, "group message ");
        //创建消息
        TIMMessage msg = new TIMMessage();
        //添加消息内容
        if(msg.addElement(elem) != 0) {
            LogManager.d(TAG, "addElement failed");
            return;
        }
        if (elem instanceof TIMTextElem)
        	LogManager.d(TAG, "send text message ");
        else if (elem instanceof TIMImageElem)
        	LogManager.d(TAG, "send image message ");
        else if (elem instanceof TIMFaceElem)
        	LogManager.d(TAG, "send face message ");
        else if(elem instanceof TIMSoundElem)
        	LogManager.d(TAG, "send sound message ");
        // The userName argument is used as the peer of a Group conversation here.
        getTIMConversation(TIMConversationType.Group, userName).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    LogManager.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }
                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    LogManager.e(TAG, "SendMsg ok");
                }
            });
    }
}

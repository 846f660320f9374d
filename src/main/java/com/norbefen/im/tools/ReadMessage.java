/*
 * Reads unread counts and marks messages as read for a C2C or Group conversation, looked up by
 * peer name through the TIM SDK. Each method fetches the conversation again through
 * getTIMConversation, and no conversation is kept between calls.
 */
package com.norbefen.im.tools;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

public class ReadMessage {
	private final String TAG = ReadMessage.class.getName(); 
    //获取此会话[是否是个人或是群聊]
	public  TIMConversation getTIMConversation(TIMConversationType messageType,String userName){
		return TIMManager.getInstance().getConversation(
        		messageType,//会话类型
        		userName);//会话对方用户帐号
	}
	 //获取用户消息未读数
    public long getUnreadMessageNum(TIMConversationType messageType,String userName){
    	// The count comes from the conversation's own unread counter, returned as a long.
    	return getTIMConversation(messageType, userName).getUnreadMessageNum();
    }
	//获取个人未读消息
    public long getC2CUnreadMessageNum(String userName){
    	// The C2C and Group variants differ only in the conversation type they pass on.
    	return getUnreadMessageNum(TIMConversationType.C2C, userName);
    }
    //获取群组未读消息
    public long getGroupUnreadMessageNum(String userName){
    	return getUnreadMessageNum(TIMConversationType.Group, userName);
    }
     //修改个人消息已读  [到指定消息为止] 
    public void setC2CReadMessage(String userName,TIMMessage msg){
    	// Passing a message marks the conversation read up to that message.
    	getTIMConversation(TIMConversationType.C2C, userName).setReadMessage(msg); 
    }
     //修改群组消息已读  [到指定消息为止] 
    public void setGroupReadMessage(String userName,TIMMessage msg){
    	getTIMConversation(TIMConversationType.Group, userName).setReadMessage(msg); 
    }
	//修改个人消息已读  [所有消息]
    public void setC2CReadMessage(String userName){
    	// The overload with no message marks every message in the conversation as read.
    	getTIMConversation(TIMConversationType.C2C, userName).setReadMessage(); 
    }
	//修改群组消息已读  [所有消息]
    public void setGroupReadMessage(String userName){
    	getTIMConversation(TIMConversationType.Group, userName).setReadMessage(); 
    }
}

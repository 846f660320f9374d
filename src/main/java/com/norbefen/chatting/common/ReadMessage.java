/*
 * Reads and updates the read state of IM conversations. Every method resolves the conversation
 * fresh from TIMManager by type and id. The C2C and Group variants only fix the type before
 * delegating, so each pair behaves the same apart from which conversation it targets.
 */
package com.norbefen.chatting.common;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

/**
 * 消息已读
 *
 */
public class ReadMessage {
    private final String TAG = ReadMessage.class.getName();

    /**
     * Returns the SDK's conversation object for the given type and id, with no caching here.
     */
    public TIMConversation getTIMConversation(TIMConversationType messageType, String conversationId) {
        return TIMManager.getInstance().getConversation(
                messageType,
                conversationId);
    }
    /**
     * 获取会话的未读消息数
     */
    public long getUnreadMessageNum(TIMConversationType messageType, String conversationId) {
        TIMConversation conversation=getTIMConversation(messageType,conversationId);
        // The count comes straight from the SDK's conversation object, as a long.
        return conversation.getUnreadMessageNum();
    }
    public long getC2CUnreadMessageNum(String conversationId) {
        return getUnreadMessageNum(TIMConversationType.C2C,conversationId);
    }
    /**
     * 获取会话的未读消息数
     */
    public long getGroupUnreadMessageNum(String conversationId) {
        return getUnreadMessageNum(TIMConversationType.Group,conversationId);
    }


    /**
     * 设置会话已读到的消息
     */
    public void setC2CReadMessage(String identifier, TIMMessage msg) {
        TIMConversation conversation=getTIMConversation(TIMConversationType.C2C,identifier);
        // The message passed in sets how far the read mark goes; setGroupReadMessage does the same
        // for a group conversation.
        conversation.setReadMessage(msg);
    }
    /**
     * 设置会话已读到的消息
     */
    public void setGroupReadMessage(String identifier, TIMMessage msg) {
        TIMConversation conversation=getTIMConversation(TIMConversationType.Group,identifier);
        conversation.setReadMessage(msg);
    }
    /**
     * 设置会话已读到的消息
     */
    public void setC2CReadMessage(String identifier) {
        TIMConversation conversation=getTIMConversation(TIMConversationType.C2C,identifier);
        // Uses the no-argument setReadMessage, so no message is named as the read point.
        conversation.setReadMessage();
    }
    /**
     * 设置会话已读到的消息
     */
    public void setGroupReadMessage(String identifier) {
        TIMConversation conversation=getTIMConversation(TIMConversationType.Group,identifier);
        conversation.setReadMessage();
    }
}

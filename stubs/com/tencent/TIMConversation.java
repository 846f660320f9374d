// Stand-in for the Tencent IM SDK: a conversation of the in-process hub (see TIMManager); keeps its messages
// and counts the received ones not yet marked read.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private final List<TIMMessage> unread = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    synchronized void add(TIMMessage msg, boolean received) {
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
        if (received) {
            unread.add(msg);
        }
    }

    public synchronized long getUnreadMessageNum() {
        return unread.size();
    }

    /** Marks every received message up to and including msg as read. */
    public synchronized void setReadMessage(TIMMessage msg) {
        int last = unread.lastIndexOf(msg);
        if (last < 0) {
            return;
        }
        unread.subList(0, last + 1).clear();
    }

    public synchronized void setReadMessage() {
        unread.clear();
    }
}

// Stand-in for the Tencent IM SDK: receives the messages that reach the logged-in identifier.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}

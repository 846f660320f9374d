// Stand-in for the Tencent IM SDK: account events (the in-process hub raises none).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

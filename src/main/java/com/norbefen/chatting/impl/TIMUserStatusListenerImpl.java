/*
 * Forwards forced-offline and signature-expired events from the SDK to a proxy given at
 * construction, without logging.
 */
package com.norbefen.chatting.impl;

import com.tencent.TIMUserStatusListener;

public class TIMUserStatusListenerImpl implements TIMUserStatusListener {

    private final String TAG = TIMUserStatusListenerImpl.class.getName();
    /**
     * Used without a null check in both callbacks, so it must be non-null.
     */
    private TIMUserStatusListenerImplProxy proxy;

    public TIMUserStatusListenerImpl(TIMUserStatusListenerImplProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onForceOffline() {
        proxy.onForceOffline();
    }

    @Override
    public void onUserSigExpired() {
        proxy.onUserSigExpired();
    }

    public interface TIMUserStatusListenerImplProxy {
        void onForceOffline();
        void onUserSigExpired();
    }
}

/*
 * Forwards the SDK's forced-offline and signature-expiry notices straight to the proxy given at
 * construction.
 */
package com.norbefen.im.listener;

import com.tencent.TIMUserStatusListener;

public class TIMUserStatusListenerImpl implements TIMUserStatusListener{

    private final String TAG = TIMUserStatusListenerImpl.class.getName();

    private TIMUserStatusListenerImplProxy proxy;
    public interface TIMUserStatusListenerImplProxy{
        void onForceOffline();
        void onUserSigExpired();
    }

    /**
     * Both callbacks call this proxy unguarded, so it must not be null.
     */
    public TIMUserStatusListenerImpl(TIMUserStatusListenerImplProxy proxy){
        this.proxy = proxy;
    }

    /**
     * 踢下线通知
     */
    @Override
    public void onForceOffline() {
        proxy.onForceOffline();
    }

    /**
     * 用户票据过期
     */
    @Override
    public void onUserSigExpired() {
        proxy.onUserSigExpired();
    }
}

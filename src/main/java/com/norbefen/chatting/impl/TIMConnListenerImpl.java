/*
 * Receives IM connection events from the SDK, logs each one, and forwards it unchanged to a proxy
 * supplied at construction.
 */
package com.norbefen.chatting.impl;

import com.tencent.TIMConnListener;
import com.norbefen.chatting.common.Log;

/**
 * IM连接事件监听
 */
public class TIMConnListenerImpl implements TIMConnListener {

    private final String TAG = TIMConnListenerImpl.class.getName();
    /**
     * Used in every callback without a null check, so a non-null proxy must be passed in.
     */
    private TIMConnListenerImplProxy proxy;

    public TIMConnListenerImpl(TIMConnListenerImplProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "========onConnected========");
        proxy.onConnected();
    }

    @Override
    public void onDisconnected(int i, String s) {
        // Logs the code and the message on either side of the marker, then forwards the same
        // values.
        Log.e(TAG, i + "========onDisconnected========" + s);
        proxy.onDisconnected(i, s);
    }

    @Override
    public void onWifiNeedAuth(String s) {
        Log.e(TAG, "========onWifiNeedAuth========" + s);
        proxy.onWifiNeedAuth(s);
    }

    public interface TIMConnListenerImplProxy {
        void onConnected();

        void onDisconnected(int i, String s);

        void onWifiNeedAuth(String s);
    }
}

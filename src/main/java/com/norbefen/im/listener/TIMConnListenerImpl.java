/*
 * Relays the IM SDK's connection events to a proxy supplied at construction, logging each event
 * first. The wrapper adds no state or filtering: connect, disconnect (with code and description)
 * and Wi-Fi-auth notices pass through unchanged.
 */
package com.norbefen.im.listener;

import com.tencent.TIMConnListener;
import com.norbefen.im.tools.LogManager;

public class TIMConnListenerImpl implements TIMConnListener{

    private final String TAG = TIMConnListenerImpl.class.getName();

    private TIMConnListenerImplProxy proxy;
    public interface TIMConnListenerImplProxy{
        void onConnected();
        void onDisconnected(int code, String desc);
        void onWifiNeedAuth(String name);
    }

    /**
     * The proxy must be non-null, because every callback calls it without a check.
     */
    public TIMConnListenerImpl(TIMConnListenerImplProxy proxy){
        this.proxy = proxy;
    }


    /**
     * 网络连接成功
     */
    @Override
    public void onConnected() {
        LogManager.e(TAG, "========onConnected========");
        proxy.onConnected();
    }

    /**
     * 网络连接断开
     * @param code 错误码
     * @param desc 错误描述
     */
    @Override
    public void onDisconnected(int code, String desc) {
        LogManager.e(TAG, code+"========onDisconnected========"+desc);
        proxy.onDisconnected(code,desc);
    }

    /**
     * wifi需要验证
     * @param name
     */
    @Override
    public void onWifiNeedAuth(String name) {
        LogManager.e(TAG, "========onWifiNeedAuth========"+name);
        proxy.onWifiNeedAuth(name);

    }
}

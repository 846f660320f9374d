// Stand-in for the Tencent IM SDK: connection events (the in-process hub raises none).
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

// Stand-in for the Tencent IM SDK: an offline-push notification with its pass-through bytes.
package com.tencent;

public class TIMOfflinePushNotification {
    private final byte[] ext;

    public TIMOfflinePushNotification(byte[] ext) {
        this.ext = ext == null ? new byte[0] : ext;
    }

    public byte[] getExt() {
        return ext;
    }
}

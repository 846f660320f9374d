/*
 * Configures offline push for the IM SDK. It sets the global settings (push enabled, null reminder
 * sounds), the device token with its business id, and the listener that receives offline
 * notifications.
 */
package com.norbefen.chatting.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.norbefen.chatting.impl.TIMOfflinePushListenerImpl;

public class OfflinePush {
     public OfflinePush() {
    }

    /**
     * 初始化离线消息推送
     */
    public void initOfflineMessage() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        // 设置离线消息推送开关
        settings.setEnabled(true);
        // 设置离线消息提醒音
        settings.setC2cMsgRemindSound(null);
        // 设置群离线消息提醒音
        settings.setGroupMsgRemindSound(null);

        TIMManager.getInstance().configOfflinePushSettings(settings);
    }

    /**
     * 设置离线推送token
     */
    public void setOfflinePushToken(String token, long bussid) {
        TIMOfflinePushToken param = new TIMOfflinePushToken();
        // An empty or null token is left unset rather than passed to the SDK.
        if (!TextUtils.isEmpty(token)) {
            param.setToken(token);
        }
        // A business id of zero or below is left unset; for example, 0 sends the token without
        // one.
        if (bussid > 0) {
            param.setBussid(bussid);
        }
        TIMManager.getInstance().setOfflinePushToken(param);
    }

    /**
     * 设置离线推送监听
     */
    public void setOfflinePushListener(TIMOfflinePushListenerImpl.TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy, Context mContext) {
        // Only the main process installs the listener; other processes return without doing
        // anything.
        if (MsfSdkUtils.isMainProcess(mContext)) {
            Log.d("MyApplication", "main process");
            TIMManager.getInstance()
                    .setOfflinePushListener(new TIMOfflinePushListenerImpl(mTIMOfflinePushListenerImplProxy));
        }
    }
}

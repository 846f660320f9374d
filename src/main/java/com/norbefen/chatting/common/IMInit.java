/*
 * Sets up the Tencent IM SDK in two steps. The constructor initialises TIMManager with the context
 * and turns off auto-reporting. init must follow it to apply crash reporting and the log level,
 * attach the offline push listener, and register the message listener.
 */
package com.norbefen.chatting.common;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.norbefen.chatting.impl.TIMMessageListenerImpl;
import com.norbefen.chatting.impl.TIMOfflinePushListenerImpl;

public class IMInit {
    private Context context;

    public IMInit(Context context) {
        this.context = context;
        TIMManager.getInstance().init(this.context);
        TIMManager.getInstance().disableAutoReport();
    }

    public void init(boolean isReportCrash, TIMLogLevel level,
                     TIMMessageListenerImpl.TIMMessageListenerImplProxy mTIMMessageListenerImplProxy,
                     TIMOfflinePushListenerImpl.TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy) {
        if (!isReportCrash) {
            TIMManager.getInstance().disableCrashReport();
        }

        TIMManager.getInstance().setLogLevel(level);

        // Offline push listening is set up only in the main process. OfflinePush repeats this
        // check itself.
        if (MsfSdkUtils.isMainProcess(context)) {
            OfflinePush mOfflinePush = new OfflinePush();
            mOfflinePush.setOfflinePushListener(mTIMOfflinePushListenerImplProxy, context);
        }


        Message msg = new Message();
        msg.addTIMMessageListener(mTIMMessageListenerImplProxy);

    }
}

/*
 * Logs a user in to the IM backend and, on success, wires up delivery. It enables offline push
 * settings, registers a message listener held in msg, and registers the device with a vendor push
 * service chosen by manufacturer. login calls logout before each attempt, so a previous session's
 * listener is removed and its session ended first. Failures are only logged, and callers get no
 * result back.
 */
package com.norbefen.chatting.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.android.pushagent.api.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.norbefen.chatting.conf.Const;
import com.norbefen.chatting.impl.TIMMessageListenerImpl;

import java.util.List;
import java.util.Locale;

public class Login {

    private final String TAG = Login.class.getName();

    /**
     * Message wrapper from the last successful login. logout uses it to unregister that listener,
     * and it stays null until a login succeeds.
     */
    private Message msg;

    public void login(String identifier, String sig, Context activity) {
        // A null context skips the whole login, including the logout.
        if (activity != null) {
            TIMUser user = new TIMUser();    //登陆
            user.setIdentifier(identifier);
            logout();
            TIMManager.getInstance().login(            //登录 IM 后台
                    Const.SdkAppId,
                    user,
                    sig,
                    new TIMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "login succ");
                            // Offline push settings are configured only after the SDK reports a
                            // successful login.
                            OfflinePush mOfflinePush = new OfflinePush();
                            mOfflinePush.initOfflineMessage();

                            msg = new Message();
                            msg.addTIMMessageListener(new TIMMessageListenerImpl.TIMMessageListenerImplProxy() {
                                @Override
                                public boolean onNewMessages(List<Object> list) {
                                    return false;
                                }
                            });

                            registerOtherPush(activity);

                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.d(TAG, "login failed. code: " + code + " errmsg: " + desc);
                        }
                    });
        }
    }

    /**
     * 注销
     */
    public void logout() {
        // Any exception from removing the listener or logging out is printed and not rethrown to
        // the caller.
        try {
            if (msg != null) {
                msg.removeTIMMessageListener();
            }
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "logout failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Vendor push is registered only in the main process. The manufacturer is lowercased with an
     * English locale so the substring checks ignore case; for example, "Xiaomi" takes the MiPush
     * branch.
     */
    public void registerOtherPush(Context activity) {
        if (MsfSdkUtils.isMainProcess(activity)) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                //小米推送
                MiPushClient.checkManifest(activity);
                MiPushClient.registerPush(activity, Const.MIPUSH_APPID, Const.MIPUSH_APPKEY);

            } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                //代表支持华为离线推送
                PushManager.requestToken(activity);

            } else {
                //其它离线推送执行登陆操作
                Intent mIntent = new Intent("PUSH_MESSAGE_ACTION");
                // Devices matching neither vendor get a broadcast carrying pushType "1".
                // setPackage limits its delivery to this app's own package.
                mIntent.putExtra("regid", "  ");
                mIntent.putExtra("pushType", "1");
                mIntent.setPackage(activity.getPackageName());
                activity.sendBroadcast(mIntent);
            }

        }
    }
}

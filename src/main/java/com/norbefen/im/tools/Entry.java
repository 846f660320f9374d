/*
 * Logs a user into the TIM SDK. Once login succeeds, it sets up offline push, registers the device
 * with a vendor push service and attaches a message listener. entryDo calls logout first, which
 * detaches any listener kept in msg from an earlier login, and then logs in. The success callback
 * runs initOfflineMessage, registerPush and the listener setup in that order. registerPush chooses
 * Xiaomi or Huawei registration by manufacturer name; for any other brand it broadcasts
 * PUSH_MESSAGE_ACTION itself with a blank regid.
 */
package com.norbefen.im.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.android.pushagent.api.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.norbefen.im.conf.Const;
import com.norbefen.im.listener.TIMMessageListenerImpl;

import java.util.List;
import java.util.Locale;

public class Entry {
	/**
	 * Set only inside the login success callback, so it stays null until a login has succeeded,
	 * and logout checks for that.
	 */
	private Information msg;
	private final String TAG = Entry.class.getName(); 
	public void entryDo(final String identifier, String sig, final Context activity) {
		TIMUser user = new TIMUser();
		user.setIdentifier(identifier);
		// Logging out first detaches the previous listener and session before the new login
		// starts.
		logout();
		// Const.SdkAppId is a string parsed here; a non-numeric value throws NumberFormatException
		// before login is attempted.
		TIMManager.getInstance().login(Integer.parseInt(Const.SdkAppId), user, sig,//传入id和sig
                new TIMCallBack() {//回调接口
                    @Override
                    public void onSuccess() {
                        LogManager.d(TAG, "login succ");
                        // Offline push is configured before registerPush, so the vendor token that
                        // comes back later is applied to settings that are already enabled.
                        new OfflinePush().initOfflineMessage();//初始化离线消息
                        registerPush(activity);//注册推送
                        msg = new Information();
                        msg.addTIMMessageListener(new TIMMessageListenerImpl.TIMMessageListenerImplProxy() {
							@Override
							public boolean onInfomations(List<Object> objects) {

								return false;
							}});//添加消息监听器
                    }
                    @Override
                    public void onError(int code, String desc) {//错误码 错误描述
                        LogManager.d(TAG, "login failed. code: " + code + " errmsg: " + desc);
                    }
                });
	}

	public void logout() {
		try
        {
			if(msg != null){
				 msg.removeTIMMessageListener();
			}
            // Logout is asynchronous; only a failure is logged.
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onSuccess() {
                	
                }
                @Override
                public void onError(int code, String desc) {
                    LogManager.d(TAG, "logout failed. code: " + code + " errmsg: " + desc);
                    
                }
            });
        }catch (Exception e){
            // Any exception from detaching or logging out is printed and ignored, so entryDo still
            // goes on to log in.
            e.printStackTrace();
        }
	}

    //注册消息推送
    public  void registerPush(Context context) {
        // Registration runs only in the main process, so helper processes of the same app do not
        // register a second time.
        if (MsfSdkUtils.isMainProcess(context)) {
            String brand = Build.MANUFACTURER;//获取厂商

            // Lower-casing with Locale.ENGLISH keeps the match independent of the device language,
            // so a manufacturer of "Xiaomi" matches "xiaomi".
            if (brand.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {      //手机品牌为小米
                MiPushClient.checkManifest(context);                         //检测manifest是否配置正确
                MiPushClient.registerPush(context, Const.MIPUSH_APPID, Const.MIPUSH_APPKEY);
            } else if (brand.toLowerCase(Locale.ENGLISH).contains("huawei")) {// 手机品牌为华为
                PushManager.requestToken(context);                           //触发华为推送token获取回调接口，回调接口为：onToken()
            } else {

                Intent mIntent = new Intent("PUSH_MESSAGE_ACTION");
                // Other brands get no vendor token, so a whitespace regid with pushType "1" tells
                // the app's receivers that registration has finished.
                mIntent.putExtra("regid", "  ");
                mIntent.putExtra("pushType", "1");
                mIntent.setPackage(context.getPackageName());
                context.sendBroadcast(mIntent);
            }
        }
    }
}

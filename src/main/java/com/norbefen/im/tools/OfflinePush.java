/*
 * Configures TIM offline push: it turns push on without custom sounds, forwards a vendor token
 * with its bussid, and registers a listener for offline push events. No fields are kept, so
 * callers create a new instance for each call.
 */
package com.norbefen.im.tools;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.norbefen.im.listener.TIMOfflinePushListenerImpl;

public class OfflinePush {
	//初始化离线推送
	public void initOfflineMessage(){
		TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true); // 启用离线推送
        // A null sound for C2C and group messages sets no custom reminder sound for either.
        settings.setC2cMsgRemindSound(null); // 设置 C2C 通讯的提示音
        settings.setGroupMsgRemindSound(null); // 设置群聊通讯的提示音
        TIMManager.getInstance().configOfflinePushSettings(settings);
	}
	//设置离线推送 token 和 bussid
	public void setOfflinePushToken(String xgToken , long bussid){
	 TIMOfflinePushToken param = new TIMOfflinePushToken();
    // An empty token or a bussid of zero or less leaves that field unset, but the token object is
    // still passed to the SDK.
    if (!TextUtils.isEmpty(xgToken)) {
        param.setToken(xgToken); // 推送 token
    }
    if (bussid > 0) {
        param.setBussid(bussid); // 推送 bussid
    }
    	TIMManager.getInstance().setOfflinePushToken(param);
	}
	public void setOfflinePushListener(TIMOfflinePushListenerImpl.TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy,Context context){
		// Outside the main process the listener is not set, and nothing is logged.
		if (MsfSdkUtils.isMainProcess(context)) {
		      LogManager.d("MyApplication","main process");
		      TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListenerImpl(mTIMOfflinePushListenerImplProxy));
	}
}
}

/*
 * Sets up the TIM SDK in two steps. The constructor calls the SDK's init with the context and
 * turns off auto report. init then optionally turns off crash reporting, sets the log level,
 * registers the offline push listener in the main process only, and adds a message listener built
 * from the caller's proxy.
 */
package com.norbefen.im.tools;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.norbefen.im.listener.TIMMessageListenerImpl;
import com.norbefen.im.listener.TIMOfflinePushListenerImpl;

public class InitMudle {
	private Context context;
	public InitMudle(Context context) {
		this.context = context;
		 //初始化SDK基本配置
	    TIMManager.getInstance().init(this.context);
	    //关闭自动上报
	    TIMManager.getInstance().disableAutoReport();
	}
	public void init(boolean isReportCrash,TIMLogLevel level,TIMMessageListenerImpl.TIMMessageListenerImplProxy mTIMMessageListenerImplProxy,TIMOfflinePushListenerImpl.TIMOfflinePushListenerImplProxy mTIMOfflinePushListenerImplProxy) {
		if(!isReportCrash){
			//停止崩溃上报
			TIMManager.getInstance().disableCrashReport();
		}
		  //设置 Log 的级别
	    TIMManager.getInstance().setLogLevel(level);
	    // OfflinePush repeats this main-process check itself, so the listener is never registered
	    // from a helper process.
	    if(MsfSdkUtils.isMainProcess(context)){
	    	//设置离线推送监听
			new OfflinePush().setOfflinePushListener(mTIMOfflinePushListenerImplProxy,context);
	    }
	    //添加消息监听器
		Information mInformation = new Information();
	    // The Information object is local to this call and is not kept after init returns.
	    mInformation.addTIMMessageListener(mTIMMessageListenerImplProxy);
	}
}

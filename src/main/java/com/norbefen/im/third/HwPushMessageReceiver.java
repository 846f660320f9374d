/*
 * Receives Huawei push callbacks and relays them inside the app as PUSH_MESSAGE_ACTION broadcasts
 * limited to this package. A new token goes first to the TIM offline push setup, then out with
 * pushType "1" and a "regid" extra. A pass-through payload is parsed by Nutz Json into a red-point
 * or push-message bean and broadcast in a "poList" list with pushType "2". Opening a notification,
 * or tapping its button, cancels that notification when the extras carry its id.
 */
package com.norbefen.im.third;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.norbefen.im.models.PushMessageBean;
import com.norbefen.im.models.RedPointMessageBean;
import com.norbefen.im.tools.LogManager;
import com.norbefen.im.tools.OfflinePush;

import java.util.ArrayList;

import org.nutz.json.Json;

/**
 * 华为推送
 */
public class HwPushMessageReceiver extends PushEventReceiver {
    private final String TAG = HwPushMessageReceiver.class.getName();

    public HwPushMessageReceiver() {
        LogManager.e(TAG, "");
    }

	@Override
	public void onToken(Context context, String token, Bundle extras) {
        // Passes the token with a fixed bussid; OfflinePush leaves either field unset if the token
        // is empty or the bussid is not positive.
        new OfflinePush().setOfflinePushToken(token, 637);  // 将获取到的token传递给 腾讯推送套件
        Intent mIntent = new Intent("PUSH_MESSAGE_ACTION");
        mIntent.putExtra("regid", token);
        mIntent.putExtra("pushType", "1");
        // setPackage limits delivery to receivers inside this app's own package.
        mIntent.setPackage(context.getPackageName());
        context.sendBroadcast(mIntent);
        // belongId is read only to build the log line below.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        LogManager.e(TAG, content);
	}
    @Override
    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle bundle) {
        try {
            String content = new String(pushMsg, "UTF-8");
            ArrayList<Object> strList = new ArrayList<>();
            // The bean type is chosen by substring: text containing "readType" becomes a
            // RedPointMessageBean even if it also contains "pushTitle", and text with neither key
            // adds nothing.
            if (content.contains("readType"))
              strList.add(Json.fromJson(RedPointMessageBean.class, content));
            else if (content.contains("pushTitle"))
             strList.add(Json.fromJson(PushMessageBean.class, content));

            // An empty list means neither key matched, so no broadcast is sent for that payload.
            if (strList.size() > 0) {
                Intent mIntent = new Intent();
                mIntent.setAction("PUSH_MESSAGE_ACTION");
                mIntent.putExtra("poList", strList);
                mIntent.putExtra("pushType", "2");
                mIntent.setPackage(context.getPackageName());
                context.sendBroadcast(mIntent);
            }
            LogManager.d(TAG, "收到一条Push消息： " + content);
        } catch (Exception e) {
            // Decoding or JSON errors are printed and swallowed, and the method still returns
            // false.
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // Zero is both the default for a missing key and the value taken to mean there is no
            // notification to cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            LogManager.d(TAG, content);
        }
    }
}

/*
 * Handles Xiaomi push callbacks. Notification arrivals and clicks are only logged with a
 * timestamp. Registration results and messages are relayed as package-local PUSH_MESSAGE_ACTION
 * broadcasts. A successful "register" result passes the first command argument to OfflinePush as
 * the token and broadcasts it as "regid" with pushType "1". A received message's content is parsed
 * with Nutz Json into a red-point or push-message bean and broadcast in "poList" with pushType
 * "2", using the same extras as the Huawei receiver.
 */
package com.norbefen.im.third;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.norbefen.im.models.PushMessageBean;
import com.norbefen.im.models.RedPointMessageBean;
import com.norbefen.im.tools.LogManager;
import com.norbefen.im.tools.OfflinePush;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.nutz.json.Json;

public class MiPushMessageReciver extends PushMessageReceiver {
    private final  String TAG = MiPushMessageReciver.class.getName();
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // 处理消息被点击事件
        LogManager.e(TAG, "onNotificationMessageClicked is called. " +
                message.toString());
        // getSimpleDate prefixes the content with the current month, day and 24-hour time, without
        // a year.
        LogManager.e(TAG, getSimpleDate() + " " + message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // 处理消息到达事件
        LogManager.e(TAG, "onNotificationMessageArrived is called. " +
                message.toString());
        LogManager.e(TAG, getSimpleDate() + " " + message.getContent());

    }

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogManager.e(TAG, "onReceiveRegisterResult is called. " +
                message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // regid stays null when the command has no arguments, and that null is what gets logged
        // and forwarded.
        String regid = null;
        if (arguments != null && arguments.size() > 0) {
            regid = arguments.get(0);
        }
        LogManager.e(TAG, "cmd: " + command + " | arg: " + regid + " | result: " + message.getResultCode() + " | reason: " + message.getReason());
        // Only a "register" command with result code 0 is relayed; other commands and failed
        // registrations are just logged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first command argument is handed on as the offline push token, together with
                // a fixed bussid.
                new OfflinePush().setOfflinePushToken(regid, 655); // 将获取到的token传递给 腾讯推送套件
                Intent mIntent = new Intent("PUSH_MESSAGE_ACTION");
                mIntent.putExtra("regid", regid);
                mIntent.putExtra("pushType", "1");
                mIntent.setPackage(context.getPackageName());
                context.sendBroadcast(mIntent);
            }
        }
	}
    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
        LogManager.e(TAG, "onReceiveMessage is called. "
                + miPushMessage.toString());
        ArrayList<Object> strList = new ArrayList<>();
        String content = miPushMessage.getContent();
        // Empty or null content skips both parsing and the broadcast.
        if (!TextUtils.isEmpty(content)) {
            // Same substring rule as the Huawei receiver: "readType" is checked first, so it wins
            // when both keys are present.
            if (content.contains("readType"))
                strList.add(Json.fromJson(RedPointMessageBean.class, content));
            else if (content.contains("pushTitle"))
                strList.add(Json.fromJson(PushMessageBean.class, content));

            // This broadcast goes out whenever the content is non-empty, so it carries an empty
            // list when neither key matched.
            Intent mIntent = new Intent("PUSH_MESSAGE_ACTION");
            mIntent.putExtra("poList", strList);
            mIntent.putExtra("pushType", "2");
            mIntent.setPackage(context.getPackageName());
            context.sendBroadcast(mIntent);
        }

    }
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // A new formatter is built on every call, so calls from different threads do not share one
        // SimpleDateFormat.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Pass-through messages get only the superclass handling.
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

}

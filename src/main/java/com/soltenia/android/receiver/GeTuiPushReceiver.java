/*
 * Turns a broadcast whose action is PUSH_MESSAGE_ACTION into a status-bar notification with a
 * fixed title, text, ticker and count, reading nothing from the intent's extras. Tapping the
 * notification opens WelComeActivity.
 */
package com.soltenia.android.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.soltenia.android.R;
import com.soltenia.android.ui.WelComeActivity;

import org.nutz.lang.Strings;

public class GeTuiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action posts nothing.
        if (intent != null
                && Strings.equals(intent.getAction(), "PUSH_MESSAGE_ACTION")) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("5 new message")
                    .setContentText("someone@mail.example");
            mBuilder.setTicker("New message");
            mBuilder.setNumber(12);
            // 让点击通知后，通知自动消失
            mBuilder.setAutoCancel(true);

            Intent resultIntent = new Intent(context, WelComeActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
            // slot instead of adding a new one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 0 is constant, so each matching broadcast replaces the previous
            // notification rather than stacking a new one.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}

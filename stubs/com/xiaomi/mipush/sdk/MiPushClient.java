// Stand-in for the Xiaomi push SDK: registering hands this install's registration id to the app's
// PushMessageReceiver (declared in the manifest for PushMessageReceiver.ACTION) by a broadcast; no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void checkManifest(Context context) {
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        List<String> arguments = new ArrayList<String>();
        arguments.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(MiPushCommandMessage.COMMAND_REGISTER, arguments, 0L, ""));
        context.sendBroadcast(intent);
    }
}

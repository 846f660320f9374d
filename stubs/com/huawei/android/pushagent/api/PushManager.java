// Stand-in for the Huawei push SDK: requesting a token hands this install's token to the app's
// PushEventReceiver (declared in the manifest for PushEventReceiver.ACTION) by a broadcast; no network.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static String token;

    public static synchronized void requestToken(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(PushEventReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushEventReceiver.EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }
}

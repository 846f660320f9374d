/*
 * Stub service that refuses binding by returning null from onBind.
 */
package com.norbefen.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChattingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

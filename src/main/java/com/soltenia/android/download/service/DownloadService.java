/*
 * The static DownloadManager is shared with the screens that register callbacks and the progress
 * bar on it. Each start command that has a url and a target gets its own worker thread. When that
 * thread finishes, it asks the service to stop with its own start id.
 */
package com.soltenia.android.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.soltenia.android.download.DownloadManager;

/**
 * Runs the downloads that DownloadManager.addNewDownload hands it, each on its own thread, and
 * stops when the latest one has ended.
 */
public class DownloadService extends Service {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_RESUME = "autoResume";

    private static DownloadManager sDownloadManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the application context so it outlives the service. A callback given to
     * addNewDownload reaches the download only if the caller used this same instance.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(context.getApplicationContext());
        }
        return sDownloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or a missing url or target ends this start at once.
        if (intent == null || intent.getStringExtra(EXTRA_URL) == null || intent.getStringExtra(EXTRA_TARGET) == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DownloadManager manager = getDownloadManager(this);
        String url = intent.getStringExtra(EXTRA_URL);
        String target = intent.getStringExtra(EXTRA_TARGET);
        boolean resume = intent.getBooleanExtra(EXTRA_RESUME, false);
        // The download blocks on the network, so it runs here and never on the main thread.
        new Thread(() -> {
            manager.download(url, target, resume);
            // stopSelf(startId) stops the service only if no later start came in, so a short
            // download ending does not stop a newer one.
            mHandler.post(() -> stopSelf(startId));
        }, "download " + intent.getStringExtra(EXTRA_NAME)).start();
        // Not sticky: a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }
}

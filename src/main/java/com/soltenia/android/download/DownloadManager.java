/*
 * addNewDownload records the caller's callback by target path and starts DownloadService. The
 * service then calls download on a worker thread. fetch streams the body to the file, resuming
 * with a Range request when asked, and posts percentage updates to the shared progress bar. finish
 * runs on the main thread: it hides the bar, fires the callback once and starts the installer for
 * a finished .apk.
 */
package com.soltenia.android.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.soltenia.android.download.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files over plain HTTP for DownloadService. The progress shows on the bar that the home
 * screen hands in; a finished APK is handed to the package installer.
 */
public class DownloadManager {

    /** Told on the main thread when a download ends: error is null on success. */
    public interface DownloadCallBack {
        void onFinish(File file, Exception error);
    }

    private final Context context;
    /**
     * Bound to the main looper, so everything posted here can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by target path, so a second download to the same path replaces the earlier callback.
     * Entries are added on the caller's thread and removed on the main thread.
     */
    private final Map<String, DownloadCallBack> callBacks = new ConcurrentHashMap<>();
    /**
     * Volatile because the UI sets it while download threads read it.
     */
    private volatile ProgressBar pro_bar;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void setPro_bar(ProgressBar pro_bar) {
        this.pro_bar = pro_bar;
    }

    /**
     * Hands the download of url to target to DownloadService. autoResume continues a partly
     * written target.
     */
    public void addNewDownload(String url, String fileName, String target, boolean autoResume,
                               boolean autoRename, DownloadCallBack callBack) {
        // A null callback is not stored; a ConcurrentHashMap also rejects null values.
        if (callBack != null) {
            callBacks.put(target, callBack);
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_URL, url);
        intent.putExtra(DownloadService.EXTRA_NAME, fileName);
        intent.putExtra(DownloadService.EXTRA_TARGET, target);
        intent.putExtra(DownloadService.EXTRA_RESUME, autoResume);
        context.startService(intent);
    }

    /** Runs one download on the calling thread and reports its end on the main thread. */
    public void download(String url, String target, boolean autoResume) {
        File file = new File(target);
        Exception error = null;
        try {
            fetch(url, file, autoResume);
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        final Exception failure = error;
        mHandler.post(() -> finish(target, file, failure));
    }

    private void fetch(String url, File file, boolean autoResume) throws IOException {
        // Resuming starts from the bytes already on disk; a missing file or autoResume false
        // starts at zero.
        long have = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        if (have > 0) {
            // Asks only for the rest of the file, starting at the first missing byte.
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A 200 answer means the server ignored the range and sends the whole file, so
            // counting restarts and the file is overwritten.
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // With 1000 bytes on disk and a content length of 9000, the total is 10000; an unknown
            // length gives -1, which makes the bar indeterminate.
            long total = conn.getContentLength() < 0 ? -1 : have + conn.getContentLength();
            // -2 is never a percent value, so the first call always posts.
            int shown = showProgress(have, total, -2);
            // The file is appended to only when continuing a partial download.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    have += n;
                    shown = showProgress(have, total, shown);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Shows the percentage done when it differs from the one shown last, and returns it. */
    private int showProgress(long have, long total, int shown) {
        // Example: 2500 of 10000 gives 25. The product is taken in long, so large files do not
        // overflow.
        final int percent = total > 0 ? (int) (have * 100 / total) : -1;
        // A local copy, because the field may change between the check and the posted update.
        final ProgressBar bar = pro_bar;
        // Posting only on change keeps the main thread to about one update per percent.
        if (bar != null && percent != shown) {
            mHandler.post(() -> {
                bar.setVisibility(View.VISIBLE);
                bar.setIndeterminate(percent < 0);
                bar.setMax(100);
                bar.setProgress(Math.max(percent, 0));
            });
        }
        return percent;
    }

    private void finish(String target, File file, Exception error) {
        ProgressBar bar = pro_bar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        // Removing the entry makes the callback fire once and frees it.
        DownloadCallBack callBack = callBacks.remove(target);
        if (callBack != null) {
            callBack.onFinish(file, error);
        }
        if (error == null && file.getName().endsWith(".apk")) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }
}

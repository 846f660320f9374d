/*
 * Keeps one handler per process: init records the handler that was installed before it and puts
 * itself in its place. On a crash it writes a report first and then delegates, so the usual crash
 * behaviour still follows.
 */
package com.soltenia.android.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The release build's uncaught-exception handler: it writes the stack trace to
 * files/crash/crash-<time>.txt and then hands the exception on to the handler that was installed
 * before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    /**
     * Lazy singleton; synchronized so two threads cannot each create an instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        // Without this check, a second init would save this handler as its own predecessor, and
        // the handoff would recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                w.println(thread.getName());
                ex.printStackTrace(w);
            }
        } catch (Exception e) {
            // A failed write must not stop the handoff below, so the error is only logged.
            Log.e("CrashHandler", "crash report not written", e);
        }
        // If there was no earlier handler, the exception ends here once the report is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

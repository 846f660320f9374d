package com.soltenia.android.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a presenter's toasts through one reused Toast, so a new text replaces the one showing.
 * Callers may be on any thread (some toast inside an rx filter on the io thread): the toast is
 * always shown from the main looper.
 */
public class ToastProxy {

    public interface ToastProxiable {
        void showToast(int resid);

        void showToast(String str);
    }

    private final Context context;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public ToastProxy(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initToast() {
        runOnMain(() -> {
            if (mToast == null && context != null) {
                mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
        });
    }

    public void showToast(int resid) {
        if (context != null) {
            showToast(context.getString(resid));
        }
    }

    public void showToast(String str) {
        runOnMain(() -> {
            initToast();
            if (mToast != null) {
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}

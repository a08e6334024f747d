/*
 * Shows short toasts from any thread. Both toastShow overloads drop a null context and pass the
 * Toast call to runOnMain, which runs it at once on the main thread and posts it there from any
 * other thread.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that can be shown from any thread: off the main thread they are posted to it.
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShow(final Context context, final int resId) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Compares loopers, not threads; a background thread with no looper gets null here and so
        // takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

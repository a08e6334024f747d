package com.eltator.mobile.liuhai.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread from any thread.
 */
public class ThreadUtils {
    /**
     * Bound to the main looper at class load, so posted work runs on the UI thread whichever
     * thread posts it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post2UI(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelayed2UI(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}

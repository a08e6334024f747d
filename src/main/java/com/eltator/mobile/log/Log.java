/*
 * Static wrappers over android.util.Log that drop any call whose message is null or empty and use
 * the tag "eltator" when none is given. The Debug variants write only while DEBUG is true; DEBUG
 * starts true and isDebug overwrites it from the app's debuggable flag, so until isDebug runs the
 * Debug variants log in every build.
 */
package com.eltator.mobile.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

public class Log {
    /**
     * Shared by all callers and public, so any code can switch the Debug variants on or off.
     */
    public static boolean DEBUG = true;
    private final static String TAG = "eltator";

    /**
     * Sets DEBUG rather than returning it; a null ApplicationInfo leaves the current value in
     * place.
     */
    public static void isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            Log.DEBUG = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * Only msg is checked; the exception is appended by string conversion, so msg "load" with a
     * null e logs "load:null".
     */
    public static void i(String tag, String msg, Exception e) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.i(tag, msg + ":" + e);
    }

    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.i(tag, msg);
    }

    public static void i(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.i(TAG, msg);
    }

    /**
     * The message check runs before DEBUG, so an empty message is dropped even in debug builds.
     */
    public static void iDebug(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.e(tag, msg);
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.e(tag, msg + ":" + e);
    }

    /**
     * Takes the caller's tag but is still gated by DEBUG.
     */
    public static void eDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void eDebug(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void eDebug(String tag, String msg, Exception e) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.e(tag, msg + ":" + e);
        }
    }

    /**
     * Logs at debug priority but ignores DEBUG; only the dDebug forms honour it.
     */
    public static void d(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Exception e) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.d(tag, msg + ":" + e);
    }

    public static void dDebug(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void dDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void dDebug(String tag, String msg, Exception e) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.d(tag, msg + ":" + e);
        }
    }


    /**
     * Always uses the tag "eltator"; wDebug below adds the DEBUG check.
     */
    public static void w(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        android.util.Log.w(TAG, msg);
    }

    public static void wDebug(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (DEBUG) {
            android.util.Log.w(TAG, msg);
        }
    }


}

package com.eltator.mobile;

import android.os.Handler;

/**
 * Holds the listeners the game registers with the platform, and the listener types.
 */
public class EltaTorCallBackListener {
    /** Told the login dialog's progress as a message code. */
    public static Handler mOnLoginProcessListener;
    /**
     * These are static, so there is one of each for the whole process, and setting one replaces
     * the one before.
     */
    public static OnExitPlatformListener mExitPlatformListener;
    public static OnCallbackListener mLogoutListener;
    public static OnCallbackListener mRegisterListener;

    public interface OnCallbackListener {
    }

    public interface OnExitPlatformListener {
    }
}

package com.eltator.mobile.utils;

/**
 * Guards against repeated clicks. The same logic as PayService.isFastRequest, with its own clock
 * so that a click does not hold back a pay request.
 */
public class IsFastClickUtils {
    /**
     * One clock shared by every caller in the process. A click in one place can make another
     * caller's check true.
     */
    private static long lastClickTime;

    /** True when the previous call was less than time ms ago; every call restarts the clock. */
    public static boolean isFastClick(long time) {
        long currentTime = System.currentTimeMillis();
        // With time 500, calls at 0 and 300 ms make the second one true. A third call at 900 ms
        // gives false.
        boolean fastClick = (currentTime - lastClickTime < time);
        lastClickTime = currentTime;
        return fastClick;
    }
}

package com.eltator.mobile.net.utilss;

import com.eltator.mobile.log.Log;

/**
 * Debug output of the request layer.
 */
public class RuntimeContext {

    /** Logged only while Log.DEBUG is on. */
    public static void writeDebugMsg(String tag, String msg) {
        // The caller builds msg even when Log.DEBUG is off and nothing prints.
        Log.dDebug(tag, msg);
    }
}

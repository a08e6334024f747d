package com.eltator.mobile.net.context;

import android.content.Context;

import com.eltator.mobile.utils.UtilCom;

/**
 * Process-wide device facts for the request layer.
 */
public class ApplicationContext {
    private static final ApplicationContext instance = new ApplicationContext();

    /** The device id (ANDROID_ID); set by setUdid. */
    public String UDID;

    public static ApplicationContext shareContext() {
        return instance;
    }

    public void setUdid(Context context) {
        // UDID stays null until this runs; a later call overwrites it.
        UDID = UtilCom.getAndroidID(context);
    }
}

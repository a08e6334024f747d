// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk).
// Facebook's servers can't be had here; it only keeps the application id and the initialized state.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

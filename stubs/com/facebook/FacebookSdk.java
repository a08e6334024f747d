// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk).
// Facebook's servers can't be had here; it only keeps the initialized state.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    /**
     * The id is ignored here, while the real SDK keeps it for its requests.
     */
    public static void setApplicationId(String id) {
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

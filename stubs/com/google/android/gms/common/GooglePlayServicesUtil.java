// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
// Play services can't be had here; it answers as GoogleApiAvailability does.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds).
// The ad network can't be had here and the code shows no Audience Network ads; it only records
// that it was initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds).
// The ad network can't be had here and the code shows no Audience Network ads; initializing does
// nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}

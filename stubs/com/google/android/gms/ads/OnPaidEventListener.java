// Stand-in for Google Mobile Ads' OnPaidEventListener; see RewardedAd.show.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}

// Stand-in for Google Mobile Ads' RewardItem: the reward of a stand-in ad (see RewardedAd.putAd).
package com.google.android.gms.ads.rewarded;

/**
 * No amount or type, unlike the SDK's RewardItem.
 */
public final class RewardItem {
    RewardItem() {
    }
}

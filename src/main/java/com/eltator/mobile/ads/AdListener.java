package com.eltator.mobile.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Callback for a rewarded ad: success passes the AdMob value and ad, fail passes error text.
 */
public interface AdListener {
    /**
     * 用来使用 admob的广告信息
     * @param adValue 广告的精准度
     * @param rewardedAd 广告的奖励信息
     * @param adId 被用来广告的id
     */
    void success(AdValue adValue, RewardedAd rewardedAd, String adId);
    /**
     * @param error 错误回调
     */
    void fail(String error);
}

// Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded).
// The ad network can't be had here. An ad unit fills only when a test has put an ad in with
// putAd; otherwise the load fails with "No fill." (code 3). All callbacks come on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardedAd {
    /** AdRequest.ERROR_CODE_NO_FILL. */
    private static final int ERROR_CODE_NO_FILL = 3;
    /** The show error of an ad that was shown before. */
    private static final int ERROR_CODE_AD_REUSED = 1;

    private static final Map<String, Fill> fills = new HashMap<>();

    /** Every ad that was shown, in order. */
    public static final List<RewardedAd> shownAds = new ArrayList<>();

    private final String adUnitId;
    private final Fill fill;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId, Fill fill) {
        this.adUnitId = adUnitId;
        this.fill = fill;
        this.responseInfo = new ResponseInfo(new AdapterResponseInfo(adUnitId, adUnitId, adUnitId, adUnitId));
    }

    /**
     * Puts in the ad that loads for this ad unit: the reward it grants and what one impression earns
     * (in micros of the currency).
     */
    public static void putAd(String adUnitId, int rewardAmount, long valueMicros, String currencyCode) {
        synchronized (fills) {
            fills.put(adUnitId, new Fill(rewardAmount, valueMicros, currencyCode));
        }
    }

    public static void load(Context context, final String adUnitId, AdManagerAdRequest request,
                            final RewardedAdLoadCallback callback) {
        final Fill fill;
        synchronized (fills) {
            fill = fills.get(adUnitId);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
                } else {
                    callback.onAdLoaded(new RewardedAd(adUnitId, fill));
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows the ad once: showed, paid event, reward, dismissed, in that order. A second show fails
     * to show.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                // The whole show runs in one posted task with no user, so dismissal follows the
                // reward at once; the SDK waits for the user to close the ad.
                if (shown) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(
                                new AdError(ERROR_CODE_AD_REUSED, "already shown"));
                    }
                    return;
                }
                shown = true;
                synchronized (shownAds) {
                    shownAds.add(RewardedAd.this);
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(
                            new AdValue(AdValue.PrecisionType.PRECISE, fill.currencyCode, fill.valueMicros));
                }
                // The item carries no amount: putAd's rewardAmount never reaches it, unlike the
                // SDK, whose item gives amount and type.
                listener.onUserEarnedReward(new RewardItem());
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Fill {
        final int rewardAmount;
        final long valueMicros;
        final String currencyCode;

        Fill(int rewardAmount, long valueMicros, String currencyCode) {
            this.rewardAmount = rewardAmount;
            this.valueMicros = valueMicros;
            this.currencyCode = currencyCode;
        }
    }
}

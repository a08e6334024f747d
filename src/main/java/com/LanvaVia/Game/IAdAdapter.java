/*
 * Declares the contract between ad handling code and the game. Request methods load, check and
 * show interstitial, rewarded video and offerwall ads, and callback methods report changes in
 * those ads' state. U8AdHandler, for example, calls onRewardedVideoAdRewarded and then
 * onRewardedVideoAdClosed on success, and onRewardedVideoAdShowFailed on failure.
 */
package com.LanvaVia.Game;

import org.json.JSONObject;

public interface IAdAdapter {
    void loadInterstitial();

    void preLoadAdVideo(String adUnitId);

    boolean isOfferwallAvailable();

    void showOfferwall();

    boolean isInterstitialReady();

    void showInterstitial();
    void showRewardedVideo(String placementName);
    boolean isRewardedVideoAvailable();
    void onResume();
    void onPause();
    void startIronSourceInitTask();
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAvailabilityChanged(boolean available);
    void onRewardedVideoAdStarted();
    void onRewardedVideoAdEnded();
    /**
     * placement describes the rewarded placement as JSON, and U8AdHandler passes one holding only
     * an ext flag set to true.
     */
    void onRewardedVideoAdRewarded(JSONObject placement);
    void onRewardedVideoAdShowFailed(String message);
    void onRewardedVideoAdClicked(JSONObject placement);
    void onInterstitialAdReady();
    void onInterstitialAdLoadFailed(String ironSourceError);
    void onInterstitialAdClosed();
    void onInterstitialAdShowSucceeded();
    void onInterstitialAdClicked();
    void onImpressionSuccess(JSONObject impressionData);

    void onECPMInfo(String data);

    void onInterstitialAdOpened();

    void onInterstitialAdShowFailed(String message);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallAvailable(boolean isAvailable);

    void onOfferwallOpened();

    void onOfferwallShowFailed(String message);

    void onOfferwallClosed();

    void onGetOfferwallCreditsFailed(String message);
}

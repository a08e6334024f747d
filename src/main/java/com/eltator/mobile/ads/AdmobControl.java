/*
 * Runs AdMob rewarded ads and reports their revenue. init starts the Mobile Ads SDK and sends one
 * tracking event for each adapter's start-up state. showRewardAd drops repeat taps and hands
 * Huawei-store builds to HuaweiApiControl; otherwise it shows a dialog and loads a fresh ad, and
 * the load callback attaches a revenue listener and shows the ad at once. The singleton keeps the
 * current ad, the last load error, the last paid value and the reward flag, and each outcome
 * reaches the caller through AdListener.success or fail. Revenue goes to Firebase on each
 * impression and also builds up in a shared preference until it can be logged as a total.
 */
package com.eltator.mobile.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.google.gson.JsonObject;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holder of the rewarded-ad state; every public entry point reaches this one instance
 * through getInstance.
 */
public class AdmobControl {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static AdmobControl mInstance;
    private static String TAG = "adsdk";
    /**
     * Last AdValue received by the paid-event listener, handed to listener.success when a reward
     * is earned. It is never cleared here, so it holds whichever paid event arrived most recently,
     * or null if none has fired yet.
     */
    private AdValue tempAdValue;
    /**
     * Cleared before each show and set by the reward callback; the dismiss callback reads it to
     * decide whether the user left without a reward.
     */
    private boolean isOnUserEarned = false;

    /**
     * Static and starting at 0, so the first isFastClick call always sees a large gap and returns
     * false.
     */
    private static long lastClickTime;
    /**
     * Message from the most recent load failure, used to explain a missing ad in showRewardAdSDK;
     * a later successful load does not reset it.
     */
    private String loadErrorMsg = "";
    /**
     * Set true when a load starts and false in both load callbacks.
     */
    boolean isLoading ;
    /**
     * The ad that is loaded and not yet used. It is set to null on load failure, show failure and
     * dismissal, so each loaded ad is shown at most once.
     */
    RewardedAd rewardedAd;

    public static AdmobControl getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobControl();
        }
        return mInstance;
    }


    /**
     * Logs the app id read by Util.getString, then starts the SDK; the callback sends tracking
     * only and does not gate loading.
     */
    public void init(Activity activity) {
        Log.d("admob_appid: " + Util.getString(activity,"admob_applicationid"));
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(activity, new
                OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        try {
                            // One tracking event is sent per adapter, so a map with three adapters
                            // produces three success or fail events.
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            if (!statusMap.isEmpty()) {
                                for (Object key : statusMap.keySet()) {
                                    // Null keys or statuses are skipped instead of failing the
                                    // whole loop; any other exception is swallowed by the empty
                                    // catch.
                                    if (key == null || statusMap.get(key) == null) {
                                        continue;
                                    }
                                    Log.d("MobileAds initialize: " + statusMap.get(key) + " key:" + key);
                                    if (AdapterStatus.State.READY.equals(statusMap.get(key).getInitializationState())) {
                                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_init_success");
                                    } else {
                                        Log.d("fail: "+statusMap.get(key).getDescription());
                                        HashMap<String, Object> hashMap = new HashMap<>();
                                        hashMap.put("fail_desc",statusMap.get(key).getDescription());
                                        hashMap.put("fail_key",key);
                                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_init_fail", hashMap);
                                    }
                                }
                            }
                        } catch (Exception e) { }
                    }
                });
    }

    /**
     * Every call requests a new ad with a default request. Nothing is preloaded or cached, so the
     * user waits for a full network load each time.
     */
    private void loadRewardAd(Activity activity, String admob_reward_adunitid, AdListener listener) {
        Log.d("admob_appid: " + Util.getString(activity, "admob_applicationid") + " adunitid: " + admob_reward_adunitid);
        isLoading = true;
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        RewardedAd.load(activity, admob_reward_adunitid,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        TwControlCenter.getInstance().cancelDialog();
                        if (listener != null) {
                            // The caller receives "code:<n> msg:<text>" built from the
                            // LoadAdError.
                            listener.fail("code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());
                        }
                        android.util.Log.d(TAG, "onAdFailedToLoad: " + " code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());
                        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "onAdFailedToLoad: " + " code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());

                        // Saves the error text so a later null-ad path can explain itself, and
                        // drops any previous ad.
                        loadErrorMsg=loadAdError.getMessage();
                        rewardedAd = null;
                        isLoading = false;

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("failmsg"," code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());
                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_load_fail", hashMap);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The field must be set before showRewardAdSDK runs, because that method
                        // reads the field, not the callback argument.
                        rewardedAd = ad;
                        // Ad successfully loaded.
                        android.util.Log.d(TAG, "onAdLoaded");
                        isLoading = false;
                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_load_success");

                        // The paid event can fire once the ad is showing, and it reports the value
                        // of that impression.
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                try {
                                    tempAdValue = adValue;
                                    // Converts micros to currency units: 1,500,000 micros becomes
                                    // 1.5.
                                    double valueMicros = (double) adValue.getValueMicros() / 1000000;
                                    String currencyCode = adValue.getCurrencyCode();
                                    int precision = adValue.getPrecisionType();

                                    // Reads from the field, so these values describe whatever ad
                                    // the field holds when the event fires.
                                    String adUnitId = rewardedAd.getAdUnitId();

                                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                                    AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();

                                    // Each adapter field is null when no loaded adapter info
                                    // exists. In the JSON below, the "" + concatenation turns null
                                    // into the text "null".
                                    String adSourceName = loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdSourceName();
                                    String adSourceId = loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdSourceId();
                                    String adSourceInstanceName = loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdSourceInstanceName();
                                    String adSourceInstanceId = loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdSourceInstanceId();

                                    // A missing extras bundle is replaced by an empty one so the
                                    // three mediation lookups return null instead of throwing.
                                    Bundle bundle = rewardedAd.getResponseInfo().getResponseExtras();
                                    if (bundle == null) {
                                        bundle = new Bundle();
                                    }
                                    String mediationGroupName = bundle.getString("mediation_group_name");
                                    String mediationABTestName = bundle.getString("mediation_ab_test_name");
                                    String mediationABTestVariant = bundle.getString("mediation_ab_test_variant");

                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("price", "" + valueMicros);
                                    jsonObject.addProperty("currencyCode", "" + currencyCode);
                                    jsonObject.addProperty("precision", "" + precision);
                                    jsonObject.addProperty("adUnitId", "" + adUnitId);
                                    jsonObject.addProperty("adSourceName", "" + adSourceName);
                                    jsonObject.addProperty("adSourceId", "" + adSourceId);
                                    jsonObject.addProperty("adSourceInstanceName", "" + adSourceInstanceName);
                                    jsonObject.addProperty("adSourceInstanceId", "" + adSourceInstanceId);
                                    jsonObject.addProperty("mediationGroupName", "" + mediationGroupName);
                                    jsonObject.addProperty("mediationABTestName", "" + mediationABTestName);
                                    jsonObject.addProperty("mediationABTestVariant", "" + mediationABTestVariant);
                                    // Stores the revenue details as a JSON string in a static
                                    // field of TwBaseInfo, replacing the previous impression's
                                    // data.
                                    TwBaseInfo.customData = jsonObject.toString();


                                    TwFireBaseData twFireBaseData = new TwFireBaseData();
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("value", valueMicros);
                                    hashMap.put("currency", currencyCode);
                                    hashMap.put("adUnitId", adUnitId);
                                    hashMap.put("adSourceName", adSourceName);
                                    hashMap.put("adSourceInstanceName", adSourceInstanceName);
                                    hashMap.put("adSourceId", adSourceId);
                                    hashMap.put("adSourceInstanceId", adSourceInstanceId);

                                    // Turns the SDK's precision constant into a readable label;
                                    // any value outside the four known constants becomes
                                    // "Invalid".
                                    String type = "";
                                    switch (precision) {
                                        case AdValue.PrecisionType.ESTIMATED:
                                            type = "ESTIMATED";
                                            break;
                                        case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                            type = "PUBLISHER_PROVIDED";
                                            break;
                                        case AdValue.PrecisionType.PRECISE:
                                            type = "PRECISE";
                                            break;
                                        case AdValue.PrecisionType.UNKNOWN:
                                            type = "UNKNOWN";
                                            break;
                                        default:
                                            type = "Invalid";
                                    }
                                    hashMap.put("precisionType", type);
                                    twFireBaseData.setMap(hashMap);
                                    twFireBaseData.setType("Ad_Impression_Revenue");
                                    // One Ad_Impression_Revenue event goes to Firebase for every
                                    // paid event, whatever the amount.
                                    FirebaseControl.getInstance().setLogEvent(twFireBaseData);

                                    // The running total not yet reported, kept as a string in
                                    // shared preferences so it survives restarts.
                                    String admob_troascache = ImageUtils.getStringKeyForValue(activity, "admob_troascache");

                                    double previousCahce = 0.0D;
                                    if (!TextUtils.isEmpty(admob_troascache)) {
                                        // A stored value that is not a number throws here, and the
                                        // catch below reports it.
                                        previousCahce = Double.valueOf(admob_troascache).doubleValue();
                                    }
                                    // Example: a stored 0.004 plus a new 0.003 gives 0.007, which
                                    // is below the threshold, so "0.007" is saved. A next
                                    // impression of 0.005 gives 0.012, which is logged as the
                                    // total, and the cache is reset to "0".
                                    double currentCache = valueMicros + previousCahce;
                                    android.util.Log.d(TAG, "currentCache: " + currentCache + " valueMicros: " + valueMicros + " previousCahce: " + previousCahce);

                                    // Small amounts are held back and added up until they reach
                                    // 0.01 in the ad's currency, then sent as one
                                    // Total_Ads_Revenue_001 event.
                                    if (currentCache >= 0.01d) {
                                        Bundle revenueBundle = new Bundle();
                                        revenueBundle.putDouble("value", currentCache);
                                        revenueBundle.putString("currency", currencyCode);
                                        revenueBundle.putString("adUnitId", adUnitId);
                                        revenueBundle.putString("precisionType", type);
                                        revenueBundle.putString("adSourceName", adSourceName);
                                        revenueBundle.putString("adSourceId", adSourceId);
                                        revenueBundle.putString("adSourceInstanceId", adSourceInstanceId);
                                        revenueBundle.putString("adSourceInstanceName", adSourceInstanceName);

                                        FirebaseControl.getInstance().setLogEvent("Total_Ads_Revenue_001", revenueBundle);
                                        // Resetting only after the event is logged means the sum
                                        // just sent is not counted again.
                                        ImageUtils.setSharePreferences(activity, "admob_troascache", "0");
                                    } else {
                                        ImageUtils.setSharePreferences(activity, "admob_troascache", currentCache + "");
                                    }

                                } catch (Exception e) {
                                    // Any failure while reporting revenue reaches the caller
                                    // through listener.fail. This can come in addition to the
                                    // success or fail from the show callbacks.
                                    Log.d("exception:" + e.getMessage());
                                    if (listener != null) {
                                        listener.fail(" msg:" + e.getMessage());
                                    }

                                }


                            }
                        });
                        // Loading and showing form one step: the ad is shown as soon as it
                        // arrives.
                        showRewardAdSDK(activity, admob_reward_adunitid, listener);
                    }
                });

    }


    /**
     * Only called from onAdLoaded, so the button-click event is tracked after each successful
     * load, not on each tap.
     */
    private void showRewardAdSDK(Activity activity, String adUnitId, AdListener listener) {
        Log.d("showRewardAdSDK ...");
        TwControlCenter.getInstance().sdkTrack(activity, "game_ad_btn_click");

        if (rewardedAd == null) {
            ToastUtils.toastShow(activity, "No ads watching now");
            // Explains the missing ad with the saved load error if there is one, or with a generic
            // not-ready message.
            android.util.Log.d(TAG, TextUtils.isEmpty(loadErrorMsg)?"The rewarded ad wasn't ready yet.":"ad:"+loadErrorMsg);
            if (listener != null) {
                listener.fail(TextUtils.isEmpty(loadErrorMsg)?"The rewarded ad wasn't ready yet.":"ad:"+loadErrorMsg);
            }
            return;
        }

        // Must be cleared before show so a reward from an earlier ad cannot make this dismissal
        // look complete.
        isOnUserEarned = false;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad showed the full screen content.
                android.util.Log.d(TAG, "onAdShowedFullScreenContent");

                // The loading dialog stays open until the ad is actually on screen.
                TwControlCenter.getInstance().cancelDialog();
                TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_success");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                android.util.Log.d(TAG, "onAdFailedToShowFullScreenContent");
                TwControlCenter.getInstance().cancelDialog();
                if (activity != null) {
                    ToastUtils.toastShow(activity, "No ads watching now");
                    TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_fail");
                }
                if (listener != null) {
                    listener.fail(adError != null ? adError.getMessage() : "onAdFailedToShowFullScreenContent");
                }
                // A failed show makes this ad unusable, so the next request loads a new one.
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                android.util.Log.d(TAG, "onAdDismissedFullScreenContent");
                // If the reward callback already ran, success was already delivered and dismissal
                // only clears the ad. Otherwise the caller gets fail("cancle ads") and a no-finish
                // tracking event.
                if (!isOnUserEarned) {
                    if (listener != null) {
                        listener.fail("cancle ads");
                        isOnUserEarned = false;
                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_nofinish");
                    }
                }
                rewardedAd = null;
            }
        });
        // Guards against the field being cleared between the null check above and this point.
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    isOnUserEarned = true;
                    TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_watch_complete");
                    if (listener != null) {
                        // Reports success with the last paid value, which may be null if the paid
                        // event has not fired yet, plus the ad and the ADMOB source constant.
                        listener.success(tempAdValue, rewardedAd, AdConstans.ADMOB);
                    }
                }
            });
        }
    }


    /**
     * Public entry point. A second call within 3000 ms returns silently without calling the
     * listener.
     */
    public void showRewardAd(Activity activity, String adUnitId, AdListener listener) {
        if (isFastClick(3000)) {
            return;
        }

        // Huawei-store builds skip AdMob entirely, and the same unit id and listener go to
        // HuaweiApiControl.
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().showHwRewardAd(activity, adUnitId, listener);
        } else {
            // This dialog is closed by cancelDialog in the load-failure, show and show-failure
            // callbacks.
            TwPlatform.getInstance().showDialog(activity);
            loadRewardAd(activity, adUnitId, listener);
        }
    }

    /**
     * Updates lastClickTime on every call, including calls judged fast. So taps at 0, 2000 and
     * 4000 ms make the last two fast, because each is measured from the previous tap; a tap at
     * 7500 ms is not fast.
     */
    public static boolean isFastClick(long minLapse) {
        long curTime = System.currentTimeMillis();
        boolean isFast = (curTime - lastClickTime) < minLapse;
        lastClickTime = curTime;
        return isFast;
    }


}

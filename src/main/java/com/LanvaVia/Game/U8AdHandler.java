/*
 * Turns rewarded-ad results from an ad listener into IAdAdapter callbacks. When revenue data is
 * present, it also sends an earnings report to Unity on the UI thread. The listener is created
 * once per handler and handed out by GetIRewardedAdListener. The adapter and activity given to the
 * constructor are kept for the handler's lifetime.
 */
package com.LanvaVia.Game;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.eltator.mobile.ads.AdListener;

import org.json.JSONObject;

public class U8AdHandler {

    private final IAdAdapter m_AdAdapter;
    private final Activity m_Activity;

    public U8AdHandler(IAdAdapter adAdapter, Activity activity) {
        m_AdAdapter = adAdapter;
        m_Activity = activity;
    }

    /**
     * On success the reward is reported before the close and revenue is forwarded last; on failure
     * only the show-failed callback fires, with the error text after a fixed prefix.
     */
    private final AdListener rewardedAdListener = new AdListener() {

        @Override
        public void success(AdValue adValue, RewardedAd rewardedAd, String platform) {
            Utils.Loge("PreloadAd.success", "platform：" + platform + ", adValue:  " + (adValue != null ? adValue.toString() : "") + ", rewardedAd:" + (rewardedAd != null ? rewardedAd : ""));
            JSONObject placement = new JSONObject();
            try {
                // A failure to add the ext flag is swallowed, so the reward callback still fires
                // with an empty placement object.
                placement.put("ext", true);
            } catch (Exception e) {

            }
            m_AdAdapter.onRewardedVideoAdRewarded(placement);
            m_AdAdapter.onRewardedVideoAdClosed();
            sendUnityAdECPMCallBack(adValue, rewardedAd);
        }


        private void sendUnityAdECPMCallBack(AdValue adValue, RewardedAd rewardedAd) {
            // Revenue is reported only when both values exist, because the payload needs the ad
            // unit ID and the micros amount.
            if (adValue == null || rewardedAd == null)
                return;
            try {
                JSONObject callback = new JSONObject();
                callback.put("ad_type", "激励视频");
                callback.put("adunit_id", rewardedAd.getAdUnitId());
                // earnings stays in micros as returned by getValueMicros, so 1500000 means 1.5
                // units of currency_type; no conversion happens here.
                callback.put("earnings", adValue.getValueMicros());
                callback.put("currency_type", adValue.getCurrencyCode());
                callback.put("ad_platform", "admob");
                Utils.Loge("PreloadAd.success", "info  " + callback);
                SendCommonReceive("OverSeaEcpm", callback.toString());
            } catch (Throwable ignored) {
            }

        }

        @Override
        public void fail(String error) {
            m_AdAdapter.onRewardedVideoAdShowFailed("i ==" + "0 " + "s = " + error);
            Utils.Loge("PreloadAd", "onFailed  " + error);
        }
    };

    public AdListener GetIRewardedAdListener() {
        return rewardedAdListener;
    }

    private void SendCommonReceive(String funName, String arg) {
        JSONObject callback = new JSONObject();
        try {
            callback.put("FunName", funName);
            callback.put("Arg", arg);
        } catch (Exception e) {
        }
        // The envelope is built on the calling thread, then posted to the UI thread, where it
        // reaches Unity's CommonReceive handler.
        m_Activity.runOnUiThread(() -> {
            JavaCSharpBridge.SendMsgToUnity("CommonReceive",callback.toString());
        });
    }
}

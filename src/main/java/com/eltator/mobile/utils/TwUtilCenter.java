/*
 * Sets up the SDK's third-party services at application start and offers small helpers for
 * activities. applictionCreate copies resource strings and manifest metadata into the static
 * TwBaseInfo fields, then starts the ad, Facebook, Firebase, AppsFlyer and Huawei pieces;
 * AppsFlyer reads one of those fields, so the order matters. The other methods forward tracking
 * events, request notification permission and report the Firebase messaging token.
 */
package com.eltator.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.Util;

import java.util.HashMap;
import java.util.Map;

public class TwUtilCenter {
    private static TwUtilCenter instance;

    public static TwUtilCenter getInstance() {
        if (instance == null) {
            instance = new TwUtilCenter();
        }
        return instance;
    }

    /**
     * Fills TwBaseInfo and the context held by TwControlCenter, so code that reads them sees these
     * values only after this has run.
     */
    public void applictionCreate(Application application) {
        AudienceNetworkAds.initialize(application);
        // Facebook is set up only when the resource string is non-empty, while
        // TwBaseInfo.facebook_app_id below is stored either way.
        if (!TextUtils.isEmpty(Util.getString(application, "facebook_app_id"))) {
            FacebookSdk.setApplicationId(Util.getString(application, "facebook_app_id"));
            FacebookSdk.sdkInitialize(application);
        }
        FirebaseControl.getInstance().initFireBase(application);
        TwControlCenter.getInstance().setAppContext(application);
        TwBaseInfo.fb_senderid = Util.getString(application, "fb_senderid");
        TwBaseInfo.appsf_dev_key = Util.getString(application, "appsf_dev_key");
        TwBaseInfo.gsdkVersion = SDKVersionConstant.sdk_version;
        TwBaseInfo.facebook_app_id = Util.getString(application, "facebook_app_id");
        TwBaseInfo.agent_id = Util.getString(application, "agent_id");
        TwBaseInfo.site_id = Util.getString(application, "site_id");
        TwBaseInfo.base64hwpublickey = Util.getString(application, "base64hwpublickey");
        GooglePlayControl.getInstance().getGAid();
        // Appending "" turns the metadata integer into text, so 1234 becomes "1234".
        TwBaseInfo.gAppId = Util.getIntFromMateData(application, "TPLAY_APP_ID") + "";
        // If the lookup returns null, the concatenation stores the four-letter text "null" rather
        // than an empty string.
        TwBaseInfo.gAppKey = Util.getStringFromMateData(application, "TPLAY_APP_KEY") + "";
        TwBaseInfo.gAppId = Util.getIntFromMateData(application, "TPLAY_APP_ID") + "";
        TwBaseInfo.haidi_domain = Util.getIntFromMateData(application, "haidi_domain") + "";
        // Only the two failure callbacks act, by logging the message; conversion and app-open data
        // arrive and are ignored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.dDebug("onInstallConversionFailure s=" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {
                Log.dDebug("onAttributionFailure s=" + s);
            }
        };
        AppsFlyerLib.getInstance().setDebugLog(false);
        // init reads TwBaseInfo.appsf_dev_key, so it must stay after that assignment above; start
        // follows init, and the uid is recorded only after start.
        AppsFlyerLib.getInstance().init(TwBaseInfo.appsf_dev_key, conversionDataListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().start(application);
        AppsFlyerControl.getInstance().setTrack_appsflyerUid(application);

        HuaweiApiControl.getInstance().adInit(application);

        // The two checks are exact opposites: with TwPlatform.QH_DHP_SUBJECT only the twitter
        // setup runs, and with any other subject only the crash handler is installed.
        if (TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            TwitterControl.getInstance().init(application, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        }

        if (!TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            CrashHandler.getInstance().init(application.getApplicationContext());
        }
    }

    public void sdkEventTrack(Activity activity, String eventName) {
        TwControlCenter.getInstance().sdkTrack(activity, eventName);
    }

    public void askNotificationPermission(Activity activity) {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 15);
            }
        }

    }

    /**
     * Asynchronous: the call returns at once and the listener runs when Firebase delivers the
     * token; nothing goes back to the caller.
     */
    public void checkCurrentToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed fetch is only logged; no event is sent and nothing retries
                        // here.
                        if (!task.isSuccessful()) {
                            Log.dDebug("Fetching FCM registration token failed" + task.getException());
                            return;
                        }

                        // Without a uid the token is dropped, so this has to be called again after
                        // a uid is set for the token to be reported.
                        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        HashMap params = new HashMap<>();
                        params.put("fcm_token", token);
                        // The token goes out as the fcm_token parameter of the fcm_register_token
                        // event, using the activity held by UtilCom.getInfo() rather than one
                        // passed in.
                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "fcm_register_token", params);
                        Log.d("Refreshed token current:" + token);
                    }
                });

    }
}

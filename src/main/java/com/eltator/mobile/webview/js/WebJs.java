/*
 * Bridge methods that page JavaScript calls on the object registered as "h5". Most take a JSON
 * string and log it. They then post to the Activity's UI thread, where JsonUtils parses the string
 * into a model that goes to the platform singleton or to the AppsFlyer or Firebase control, and a
 * null parse result is dropped. Bridge methods run on a WebView background thread, which is why
 * any work touching the Activity or the SDKs goes through runOnUiThread. discord, go2Java and
 * forceVerify only log.
 */
package com.eltator.mobile.webview.js;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.ExitDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwAFExtraData;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.utils.JsonUtils;

public class WebJs {

    /**
     * Every posting method dereferences this, so a null Activity makes those calls throw on the
     * bridge thread.
     */
    Activity mActivity;
    /**
     * H5Webview passes null here.
     */
    ForceVerifyLintener forceVerifyLintener;
    public  WebJs(Activity activity,ForceVerifyLintener forceVerifyLintener) {
        this.mActivity = activity;
        this.forceVerifyLintener = forceVerifyLintener;
    }


    @JavascriptInterface
    public void discord(String item) {
        Log.d("eltator", "discord: " + item);
    }

    @JavascriptInterface
    public void switchUser() {
        android.util.Log.i("eltator", "game logout");
        // Runs the account switch on the UI thread with the hosting Activity.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                TwPlatform.getInstance().switchAccount(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String pay) {
        android.util.Log.i("eltator", "class method pay , " + pay);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Parsing happens inside the runnable, so it runs on the UI thread; when parsing
                // yields null, no payment is started.
                TwPayParams params = JsonUtils.fromJson(pay, TwPayParams.class);
                if (params != null){
                    TwPlatform.getInstance().twPay(mActivity, params);
                }
            }
        });

    }

    @JavascriptInterface
    public void reportRoleInfo(final String userinfo) {
        android.util.Log.i("eltator", "class method reportRoleInfo , " + userinfo);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Takes the same parse-and-submit path as reportSdkData below.
                TwUserExtraData twUserExtraData = JsonUtils.fromJson(userinfo, TwUserExtraData.class);
                if (twUserExtraData != null){
                    TwPlatform.getInstance().twSubmitExtendData(twUserExtraData);
                }
            }
        });

    }

    @JavascriptInterface
    public void reportAFInfo(final String afInfo) {
        android.util.Log.i("eltator", "class method reportAFInfo , " + afInfo);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                TwAFExtraData twAFExtraData = JsonUtils.fromJson(afInfo, TwAFExtraData.class);
                if (twAFExtraData != null){
                   // Forwards the event type and its parameter map parsed from the payload.
                   AppsFlyerControl.getInstance().onTrackEvent(mActivity, twAFExtraData.getAfType(), twAFExtraData.getAfMap());
                }
            }
        });
    }

    @JavascriptInterface
    public void reportSdkData(final String sdkData) {
        android.util.Log.i("eltator", "class method reportSdkData , " + sdkData);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Uses the same model and submit call as reportRoleInfo.
                TwUserExtraData twUserExtraData = JsonUtils.fromJson(sdkData, TwUserExtraData.class);
                if (twUserExtraData != null){
                    TwPlatform.getInstance().twSubmitExtendData(twUserExtraData);
                }

            }
        });
    }

    @JavascriptInterface
    public void reportFirebase(final String firebase) {
            android.util.Log.i("eltator", "class method reportFirebase , " + firebase);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    TwFireBaseData twFireBaseData = JsonUtils.fromJson(firebase, TwFireBaseData.class);
                    if (twFireBaseData != null){
                         // Hands the whole parsed event to the Firebase control.
                         FirebaseControl.getInstance().setLogEvent(twFireBaseData);
                    }

                }
            });

    }

    @JavascriptInterface
    public void go2Java(String info) {
        android.util.Log.i("eltator", "class method go2Java, " + info);
    }


    @JavascriptInterface
    public void exitGame() {
        android.util.Log.i("eltator","exitGame");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final ExitDialog exitDialog = ExitDialog.getInstance(mActivity);
                // The listener is set before every show, so it always acts on this call's dialog
                // and Activity.
                exitDialog.setListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        mActivity.finish();
                        // finish is asynchronous, and System.exit(0) then ends the process at
                        // once, so teardown callbacks such as onDestroy may not run.
                        System.exit(0);
                    }
                });
                exitDialog.show();

            }
        });
    }

    @JavascriptInterface
    public void forceVerify(String type,String callback) {
        // Only logs; neither the type nor the callback name is acted on.
        android.util.Log.i("eltator","type is "+type+"  callback is "+callback);
    }






    /**
     * Reports a verification outcome with the type and callback name received from the page.
     */
    public interface ForceVerifyLintener{
        void onForceVerifySuccess(String type,String callback);
        void onForceVerifyFail(String type,String callback);
    }





}

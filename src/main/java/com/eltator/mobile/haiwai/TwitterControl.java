/*
 * Handles Twitter login and tweet sharing for the SDK. init sets up the Twitter kit only when its
 * classes are on the classpath. loginTwitter reads a stored Twitter uid, token and secret from
 * preferences. If all three are present it logs in to the SDK server directly through autoLogin;
 * otherwise it runs Twitter authorization, and a successful authorization feeds into the same
 * autoLogin. On a 200 response, autoLogin fills TwUserInfo and saves the account, then uses
 * TwBaseInfo.createAccount to choose between reporting a login and reporting a bind to the
 * TwCallBack listeners. The host activity must forward onActivityResult here, because the static
 * auth client that twitterAuth starts finishes its flow through that call.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.camearAndphoto.CamearCallBack;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterControl {
    private static TwitterControl mInstance;
    /**
     * Static and shared by twitterAuth and onActivityResult; it is set to null after a failed
     * authorization so that the next use creates a fresh client.
     */
    static TwitterAuthClient mTwitterAuthClient;
    /**
     * Chooses the callback type written in autoLogin: "2" when true, "1" when false. A failed
     * login's toast also depends on it.
     */
    public static boolean isSwitchAccount =false;

    /**
     * Lazily creates the single instance under a class lock, checking twice so the lock is taken
     * only while the field is still null.
     */
    public static TwitterControl getInstance() {
        if (mInstance == null) {
            synchronized (TwitterControl.class) {
                if (mInstance == null) {
                    mInstance = new TwitterControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing when the Twitter classes are missing, so apps built without the library can
     * still call it.
     */
    public void init(Context context,String key,String secret) {
        if (hasTwitterLibrary()) {
            //这里初始化
            TwitterAuthConfig authConfig = new TwitterAuthConfig(key,secret);
            Twitter.initialize(new TwitterConfig.Builder(context)
                    .twitterAuthConfig(authConfig).build());
        }
    }

    /**
     * Class.forName throws when the class is absent; that exception is swallowed and false is
     * returned.
     */
    public boolean hasTwitterLibrary() {
        boolean flag = false;
        try {
            if (Class.forName("com.twitter.sdk.android.core.TwitterConfig") != null) {
                flag = true;
            }
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * CTRL_TYPE is set before either path runs. All three stored values must be non-empty to skip
     * authorization; if any one is empty, a full authorization runs.
     */
    public void loginTwitter(Activity activity) {
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_TWITTERLOGIN;
        String uid =ImageUtils.getStringKeyForValue(activity,"eltator_twitter_uid");
        String access_token =ImageUtils.getStringKeyForValue(activity,"eltator_twitter_token");
        String secret =ImageUtils.getStringKeyForValue(activity,"eltator_twitter_secret");
        if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(access_token)||TextUtils.isEmpty(secret)){
            twitterAuth(activity);
        }else{
            autoLogin(activity,uid,access_token,secret);
        }
    }

    /**
     * The Twitter secret is sent under the "token_for_business" key. If a put throws, the
     * exception is printed and the partly filled object is still returned.
     */
    private String getEltatorLoginParam(final String openId, final String accessToken, final String secret, String uuid) {

        JSONObject object = new JSONObject();
        try {
            object.put("openid", openId);
            object.put("access_token", accessToken);
            object.put("token_for_business", secret);
            object.put("uuid",uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    /**
     * The device identifier is added as "uuid", and "7" is passed to doThirdLogin as the login
     * type.
     */
    private void autoLogin(final Activity activity, String openId, String accessToken, String secret) {
        final String eltatorLoginParam = getEltatorLoginParam(openId, accessToken, secret, UtilCom.getOnlyDevice());
        TwHttpRequestCenter.getInstance().doThirdLogin(eltatorLoginParam, "7", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    int code = object.getInt("code");

                    // A non-200 code only toasts the server message. A JSONException, including
                    // one from a missing field read with getString, is printed and the user gets
                    // no feedback.
                    if(code== 200){

                        // Clears any previous login before the new account's values are stored.
                        TwPlatform.getInstance().clearLoginStatus(activity);
                        JSONObject dataObject = object.getJSONObject("data");
                        String username = dataObject.getString("username");
                        // An empty username leads to a network error toast, and nothing is stored
                        // or reported.
                        if(TextUtils.isEmpty(username)){
                            String tip = UtilCom.getInfo().getActivity()
                                    .getString(
                                            UtilCom.getIdByName("string",
                                                    "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), tip);
                        }else{
                            TwUserInfo.getInstance().setUid(dataObject.getString("sdkUserID"));
                            TwUserInfo.getInstance()
                                    .setUserName(dataObject.getString("username"));
                            TwUserInfo.getInstance()
                                    .setToken(dataObject.getString("token"));
                            TwUserInfo.getInstance().setThirdUid(dataObject.getString("sdkUserID"));
                            TwUserInfo.getInstance().setLoginType(dataObject.getString("type"));
                            //空账号升级
                            TwUserInfo.getInstance().setUpgrade(dataObject.getString("upgrade"));
                            TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                            TwUserInfo.getInstance().setCallbackType(isSwitchAccount?"2":"1");
                            // Saves the returned username and pwd to shared preferences under the
                            // SDK's account keys.
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account",
                                    dataObject.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password",
                                    dataObject.getString("pwd"));
                            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "7");
                            // The float view is started unless the SDK subject is TW_DHC_SUBJECT
                            // or TW_SUBJECT824.
                            if(!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
                                    &&!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                                TwPlatform.getInstance().startFloatView(activity);
                            }

                            // createAccount "1" takes the login path; any other value takes the
                            // bind (upgrade) path. At the end it is reset to "1", so the next
                            // login takes the login path unless something sets it again.
                            if ("1".equals(TwBaseInfo.createAccount)){
                                if(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                    // Under the TW_DHC_SUBJECT subject the switch dialog is
                                    // dismissed, and any exception from that is ignored.
                                    try {
                                        SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
                                    } catch (Exception e) {
                                    }
                                }
                                if (TwCallBack.getInstance().getCallBackListener()!=null) {
                                    Log.d("eltator", "onLoginResult success");
                                    TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                    TwControlCenter.getInstance().showLoginSuccessTip();
                                    AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                    //注册
                                    if ("1".equals(dataObject.optString("reg"))){
                                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_twi_success");

                                        HashMap params = new HashMap<>();
                                        params.put("registration_method", "twi"); // Or Facebook , Twitter
                                        params.put("uid", ""+dataObject.optString("userID"));
                                        FirebaseControl.getInstance().registerEvnet(params);
                                    }
                                }else {
                                    // With no listener registered, the user sees "switch fail" or
                                    // "fail", depending on isSwitchAccount.
                                    Log.d("eltator", "onLoginResult fail callback is null");
                                    ToastUtils.toastShow(activity,isSwitchAccount?"switch fail":"fail");
                                }
                                //这里是绑定（升级）
                            }else {
                                // The bind path notifies the main listener and then the bind
                                // listener with the same "upgrade" value. The bind gift call and
                                // the track event run whether or not any listener is set.
                                if (TwCallBack.getInstance().getCallBackListener()!=null) {
                                    TwCallBack.getInstance().getCallBackListener().onBindResult(dataObject.getString("upgrade"));
                                }
                                //gift
                                TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                                //callback 通知游客升级成功
                                if (TwCallBack.getInstance().getBindListener() != null) {
                                    TwCallBack.getInstance().getBindListener().bindResult(dataObject.getString("upgrade"));
                                }
                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_success");
                            }
                            TwBaseInfo.createAccount ="1";
                        }
                    }else {
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), object.getString("message"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Creates the client lazily and removes the float view before the Twitter authorization screen
     * opens.
     */
    private void twitterAuth(final Activity activity) {

        if(mTwitterAuthClient == null){
            mTwitterAuthClient = new TwitterAuthClient();
        }
        TwFloatView.getInstance().onDestroyFloatView();
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric Twitter user ID is turned into a string for the login request.
                String user_id = result.data.getUserId() + "";
                result.data.getUserName();
                TwitterAuthToken token = result.data.getAuthToken();
                String access_token = token.token;
                String secret = token.secret;
                android.util.Log.d("eltator", "user_id: " + user_id);
                // Uses the activity held by UtilCom, not the one passed to twitterAuth.
                autoLogin(UtilCom.getInfo().getActivity(), user_id, access_token, secret);
                android.util.Log.d("eltator", "user_id:" + user_id);


            }
            @Override
            public void failure(TwitterException exception) {
                // Drops the client so that the next authorization starts with a new one. A message
                // containing "request was canceled" reopens the login chooser with false; any
                // other failure only logs.
                exception.printStackTrace();
                mTwitterAuthClient = null;
                android.util.Log.d("eltator", "twitter exception: " + exception.getMessage());
                if(exception ==null||TextUtils.isEmpty(exception.getMessage())){
                }else if(exception.getMessage().contains("request was canceled")){
                    TwPlatform.getInstance().chooselogin(UtilCom.getInfo().getActivity(), false);
                }
            }
        });
    }

    /**
     * Opens an empty tweet composer; any exception is printed and ignored.
     */
    public void share(final Activity activity) {

        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a client when none exists so that the result always has a target, then passes the
     * result on to it.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        if(mTwitterAuthClient == null){
            mTwitterAuthClient = new TwitterAuthClient();
        }
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called with a camera or photo result; it opens an empty tweet composer on the current
     * activity and prints any exception.
     */
    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Uri uri, Bitmap bitmap) {
            try {
                TweetComposer.Builder builder = new TweetComposer.Builder(UtilCom.getInfo().getActivity());
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}

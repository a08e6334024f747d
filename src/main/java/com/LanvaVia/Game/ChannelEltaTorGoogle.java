/*
 * Connects a Unity game to the Eltator platform SDK on Android. It forwards activity lifecycle
 * events to TwPlatform and runs login, payment, account and survey requests through it. Results go
 * back to Unity as string messages through JavaCSharpBridge. onCreate must run first: it stores
 * the activity nearly every method uses and, once start permissions are granted, initialises the
 * platform with a listener whose callbacks drive login, logout and pay results. The
 * ThinkingAnalytics instance is created only in that init callback, so analytics methods skip
 * their work while it is still null. String commands from Unity arrive in
 * callChannelVoidFunWithArg, which dispatches them on the UI thread.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.permission.PermissionApply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelEltaTorGoogle implements ChannelInterface {
    private final static String TAG = "ChannelEltaTorGoogle";
    /**
     * Last role JSON string passed to u8ActionTrackEvent. exitGameTrack replays it as a logout
     * event. It stays null until the first call that parses fully.
     */
    private String mExtraData;
    public Activity getMainActivity() {
        return mainActivity;
    }
    /**
     * Set by onCreate. Most methods call getMainActivity() and dereference it, so those calls
     * throw a NullPointerException if made before onCreate.
     */
    private Activity mainActivity;

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }
    public Bundle getSaveBundle() {
        return saveBundle;
    }

    public void setSaveBundle(Bundle saveBundle) {
        this.saveBundle = saveBundle;
    }

    /**
     * Stored from onCreate and exposed through the getter; no other code in this class reads it.
     */
    private Bundle saveBundle;
    /**
     * Current logged-in user. SDKLogin sets it; logout and account switch clear it. channelLogin
     * starts a platform login only while it is null.
     */
    TwUserInfo mUser;
    /**
     * Becomes true only after a successful platform init. A SDKInit command that arrives after
     * init can then still be answered with ReceiverSDKInit.
     */
    boolean sdkHasInit = false;
    /**
     * Null until initTData runs inside the platform init callback.
     */
    private ThinkingAnalyticsSDK  tDataInstance;
    private ThinkingAnalyticsSDK getDataInstance(){
        return tDataInstance;
    }

    private long mStartTime;                // 登录成功的时间
    /**
     * Created only after a successful init. While it is null, showRewardedVideo requests are
     * ignored.
     */
    AdAdapter adAdapter;
    public ChannelEltaTorGoogle() {
    }

    /**
     * Runs on the UI thread. It first sends preset analytics properties and a login_call event;
     * both do nothing if analytics is not ready yet. It then reports the channel-name string
     * resource to Unity as ReceiveSDKFlag. A platform login starts only when the app is
     * initialised and no user is stored, so repeated calls while logged in do not log in again.
     */
    @Override
    public void channelLogin() {
        getMainActivity().runOnUiThread(() -> {
            SendPreProperties();
            customEvent("login_call", "");

            String channelName = Utils.getResourceString(getMainActivity(), "R.string.boom_games_tw_channel");
            JavaCSharpBridge.SendMsgToUnity("ReceiveSDKFlag", channelName);
            Utils.Loge("boom games tw channel:", channelName);
            if (com.eltator.mobile.TwPlatform.getInstance().isAPPinit && mUser == null){
                twUserEventTrack("game_launch_sdk_init");
                com.eltator.mobile.TwPlatform.getInstance().gameLogin(getMainActivity());
            }
        });
    }

    @Override
    public void bindAccount(String param) {

    }

    /**
     * Builds platform pay params from a JSON string sent by Unity. payStoreId, id and
     * wanZiExtension are required: getString throws when one is missing, the catch logs it and no
     * payment starts. uin, roleName and roleLv default to empty strings. Example:
     * {"payStoreId":"p1","id":"o9","wanZiExtension":"x"} starts a payment for product p1 with
     * order o9 and ext1 x.
     */
    @Override
    public void payItem(String s) {
        Utils.Loge("payItem", s);
        try {
            JSONObject jsonObject = new JSONObject(s);

            TwPayParams params = new TwPayParams();
            // Server id and name are fixed for every payment rather than taken from the JSON.
            params.setServerId("1");
            params.setServerName("正式服器");
            params.setRoleId(jsonObject.optString("uin", ""));
            params.setRoleName(jsonObject.optString("roleName", ""));
            params.setRoleLevel(jsonObject.optString("roleLv", ""));
            params.setProductId(jsonObject.getString("payStoreId"));
            params.setCpOrderId(jsonObject.getString("id"));
            params.setExt1(jsonObject.getString("wanZiExtension"));
            // notify_url is copied into ext3 only when present and non-empty; otherwise ext3 is
            // left unset.
            String noticeURL = jsonObject.optString("notify_url", "");
            if (!TextUtils.isEmpty(noticeURL)){
                params.setExt3(noticeURL);
            }
            Utils.Loge("payItem getExtension", params.getExt1());

            twUserEventTrack("game_launch_sdk_init");
            com.eltator.mobile.TwPlatform.getInstance().twPay(getMainActivity(), params);
        } catch (Exception e) {
            Utils.Loge("payItem exc", e.toString());
        }
    }

    /**
     * Must be the first call: it stores the activity and bundle, then asks PermissionApply for the
     * start permissions. The platform SDK is initialised only inside the permission callback, only
     * when permission is granted and the platform is not already initialised. A denial therefore
     * leaves the SDK, analytics and ads all uninitialised.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        setMainActivity(activity);
        setSaveBundle(bundle);
        com.eltator.mobile.TwPlatform.getInstance().twInitFacebook(getMainActivity());

        com.eltator.mobile.permission.PermissionApply.getInstance().initPermission();
        com.eltator.mobile.permission.PermissionApply.getInstance().checkStartMustPermission(this.getMainActivity(), (permission) -> {
            if (permission){
                if (!com.eltator.mobile.TwPlatform.getInstance().isAPPinit) {
                    twUserEventTrack("game_launch_sdk_init");
                    com.eltator.mobile.TwPlatform.getInstance().twInitSDK(mainActivity, new TwCallBack.TwCallBackListener() {
                        @Override
                        public void onInitResult(boolean isInit) {
                            // Analytics is set up before the success check, so analytics also
                            // exists after a failed init.
                            initTData();
                            // A failed init stops here: no ads, sdkHasInit stays false and Unity
                            // is not told init succeeded.
                            if (!isInit) {
                                return;
                            }
                            adAdapter = new AdAdapter(ChannelEltaTorGoogle.this);
                            adAdapter.startIronSourceInitTask();
                            // The flag is set before the message is queued, so a SDKInit command
                            // handled afterwards also replies.
                            sdkHasInit = true;
                            getMainActivity().runOnUiThread(() -> {
                                JavaCSharpBridge.SendMsgToUnity("ReceiverSDKInit", "");
                            });
                        }

                        @Override
                        public void onLoginResult(TwUserInfo twUserInfo) {
                            SDKLogin(twUserInfo);
                        }

                        @Override
                        public void onLogoutResult() {
                            mUser = null;
                            JavaCSharpBridge.SendMsgToUnity("ChannelLogout","");
                            exitGameTrack();
                        }

                        @Override
                        public void onAccountUpgrade(TwUserInfo twUserInfo) {

                        }

                        @Override
                        public void onSwitchAccount() {
                            com.eltator.mobile.TwPlatform.getInstance().chooselogin(getMainActivity(), false);
                            mUser = null;
                            JavaCSharpBridge.SendMsgToUnity("ChannelLogout","true");
                            exitGameTrack();
                            Utils.Loge(TAG, "onSwitchAccount...");
                        }

                        @Override
                        public void onPayResult(int result, String extra) {
                            Utils.Loge(TAG, "onPayResult, result:" + result);
                            try {
                                if (result == -63) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", 2);
                                    jsonObject.put("info", "");
                                    JavaCSharpBridge.SendMsgToUnity("PayResult", (jsonObject.toString()));
                                } else if (result == -62) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", 1);
                                    jsonObject.put("info", "支付失败:" + extra);
                                    JavaCSharpBridge.SendMsgToUnity("PayResult", (jsonObject.toString()));
                                } else if (result == -61){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", 1);
                                    jsonObject.put("info", "取消支付");
                                    JavaCSharpBridge.SendMsgToUnity("PayResult", (jsonObject.toString()));
                                }
                            }catch (Exception e){

                            }

                        }

                        @Override
                        public void onBindResult(String typeUpgrade) {

                        }
                    });
                }
            }
        });
        // Runs as soon as the permission check has been requested, without waiting for its result.
        com.eltator.mobile.TwPlatform.getInstance().twSetScreenOrientation(com.eltator.mobile.TwPlatform.SCREEN_ORIENTATION_AUTO);
    }

    @Override
    public void onStart() {

    }

    /**
     * Only resume, new intent, activity result, destroy and permission results are forwarded to
     * the platform; the other lifecycle hooks here have empty bodies.
     */
    @Override
    public void onResume() {
        com.eltator.mobile.TwPlatform.getInstance().twOnResume(getMainActivity());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.eltator.mobile.TwPlatform.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        com.eltator.mobile.TwPlatform.getInstance().twOnDestroy(getMainActivity());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        com.eltator.mobile.TwPlatform.getInstance().twOnNewIntent(getMainActivity(), intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always reports the key as not handled by this channel.
        return false;
    }

    /**
     * Parses data as a JSON object and sets those user properties in analytics. Invalid JSON is
     * only logged, and before analytics exists the call does nothing. SDKLogin uses it to set
     * verified_status.
     */
    @Override
    public void setUserData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (tDataInstance != null){
                tDataInstance.user_set(jsonObject);
            }
        } catch (Exception e) {
            Utils.Loge("ExceptionSetUserData", e.toString());
        }
    }

    /**
     * Converts a numeric event code from Unity into a platform event name and submits it with role
     * data. Codes 1 to 6 map to select server, create role, enter, level up, logout and tutorial
     * completion. Any other code leaves the event name unset but still submits.
     */
    @Override
    public void u8ActionTrackEvent(String eventCode, String roleData) {
        try{
            Utils.Loge(TAG + "action trackEvent", "event_name:" + eventCode + ", arg:" + roleData);

            // Invalid role JSON throws here, before anything is built or submitted.
            JSONObject jsonObject = new JSONObject(roleData);
            TwUserExtraData extraData = new TwUserExtraData();

            switch (eventCode) {
                case "1":
                    extraData.setEvent_name("game_select_server");
                    break;
                case "2":
                    extraData.setEvent_name("game_create_role");
                    break;
                case "3":
                    extraData.setEvent_name("game_enter");
                    break;
                case "4":
                    extraData.setEvent_name("game_level_up");
                    break;
                case "5":
                    extraData.setEvent_name("game_logout");
                    break;
                case "6":
                    extraData.setEvent_name("game_tutorial_completion");
                    break;
            }

            // Key case differs by field: RoleLv, RoleId and MoneyNum are capitalised while
            // roleName is not, so Unity must send exactly these keys.
            extraData.setRoleLevel(jsonObject.optString("RoleLv", ""));
            extraData.setRoleId(jsonObject.optString("RoleId", ""));
            extraData.setRoleName(jsonObject.optString("roleName", ""));
            // MoneyNum is required as an int. If it is missing, getInt throws, the catch logs it,
            // nothing is submitted and mExtraData keeps its previous value.
            extraData.setMoneyNum(jsonObject.getInt("MoneyNum"));
            // Server id and name are fixed here, as "0" and empty, whatever the role JSON holds.
            extraData.setServerId("0");
            extraData.setServerName("");

            // Saved only after every field parsed, so exitGameTrack later resends role data known
            // to be valid, using code 5.
            mExtraData = roleData;
            com.eltator.mobile.TwPlatform.getInstance().twSubmitExtendData( extraData);

            Utils.Loge(TAG + "action trackEvent" , extraData.toString());

        }catch (Throwable e){
            Utils.Loge(TAG + ",action trackEvent exception:" , e.toString());
        }
    }

    /**
     * Tracks an analytics event, with eventParams parsed as JSON properties. Params that fail to
     * parse fall back to an empty property object, so the event is still recorded. Before
     * initTData has run, the event is dropped and a log line is written.
     */
    @Override
    public void customEvent(String eventName, String eventParams) {
        if (tDataInstance == null){
            Utils.Loge("tDataInstance", "tDataInstance == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(eventParams);
            tDataInstance.track(eventName, jsonObject);
        } catch (Exception e) {
            tDataInstance.track(eventName, new JSONObject());
        }
    }

    @Override
    public void customEventByAdjust(String type, String param) {

    }

    @Override
    public void channelSdkInit() {

    }

    @Override
    public void callChannelVoidFunction(String funName) {

    }

    /**
     * Single entry point for string commands from Unity; the whole switch runs on the UI thread.
     * Unknown types reach default and are only logged. Cases that need analytics or the ad adapter
     * skip silently while those are null. Cases that parse param catch their own errors, so a bad
     * param is logged instead of thrown to the caller.
     */
    @Override
    public void callChannelVoidFunWithArg(String type, String param) {
        getMainActivity().runOnUiThread(() -> {
            switch (type) {
                case "SDKInit":
                    // Replies only when init has already succeeded. Otherwise nothing is sent
                    // here, and the init callback sends the message itself if init succeeds later.
                    if (sdkHasInit) {
                        getMainActivity().runOnUiThread(() -> JavaCSharpBridge.SendMsgToUnity("ReceiverSDKInit", ""));
                    }
                    break;
                case "userSetOnce":
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if (tDataInstance != null) {
                            tDataInstance.user_setOnce(jsonObject);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case "ShuShuTimeEventWithName":
                    if (tDataInstance != null) {
                        tDataInstance.timeEvent(param);
                    }
                    break;
                case "showRewardedVideo":
                    if (adAdapter != null) {
                        getMainActivity().runOnUiThread(() -> adAdapter.showRewardedVideo(param));
                    }
                    break;
                case "showUserCenter":
                    com.eltator.mobile.TwPlatform.getInstance().showUserCenter(getMainActivity());
                    break;
                case "showCustomerService":
                    com.eltator.mobile.TwPlatform.getInstance().showCustomerService(getMainActivity());
                    break;
                case "switchAccount":
                    com.eltator.mobile.TwPlatform.getInstance().switchAccount(getMainActivity());
                    break;
                case "faceBookShareLink":
                    faceBookShareLink(param);
                    break;
                case "lauchGoogleReview":
                    lauchGoogleReview(param);
                    break;
                case "logout":
                    getMainActivity().runOnUiThread(() -> {
                        com.eltator.mobile.TwPlatform.getInstance().twLogout(getMainActivity());
                    });
                    break;
                // Sets the analytics account id through login, the same call SDKLogin makes with
                // the user's uid.
                case "setRoleIdToAdjust":
                    if (tDataInstance != null) {
                        tDataInstance.login(param);
                    }
                    break;
                case "setSuperProperties":
                    setSuperProperties(param);
                    break;
                case "bindGoogle":
                    com.eltator.mobile.TwPlatform.getInstance().bindGoogle(this.getMainActivity());
                    break;
                case "bindFaceBook":
                    com.eltator.mobile.TwPlatform.getInstance().bindFaceBook(this.getMainActivity());
                    break;
                case "launchAccountPage":
                    com.eltator.mobile.TwPlatform.getInstance().launchAccountPage(this.getMainActivity());
                    break;
                case "userEventTrack":
                    twUserEventTrack(param);
                    break;
                case "actionEventTrack":
                    twActionEventTrack(param);
                    break;
                case "queryProductDetailsAsync":
                    queryProductDetailsAsync(param);
                    break;
                case "isSurvey":
                    // Replies through CommonReceive with the survey flag as the string true or
                    // false.
                    SendCommonReceive("isSurvey", String.valueOf(com.eltator.mobile.TwPlatform.getInstance().isSurvey()));
                    break;
                case "survey":
                    // Only a completed survey produces a SurveyComplete reply; a false result is
                    // only logged.
                    com.eltator.mobile.TwPlatform.getInstance().survey(surveyed -> {
                        Utils.Loge("survey","result:" + surveyed);
                        if (surveyed){
                            SendCommonReceive("SurveyComplete", "");
                        }
                    });
                    break;
                default:
                    break;
            }

            Utils.Loge(TAG, type + "  " + param);
        });
    }

    /**
     * Takes a comma-separated list of product ids and queries them as one-time in-app products. It
     * replies to Unity with ReceiverProductDetails: a JSON array on success, or an empty string
     * for an empty arg, an empty result or any error. Example: "a,,b" splits into three entries;
     * the empty one is skipped and two products are queried.
     */
    private void queryProductDetailsAsync(String arg){
        try {
            Utils.Loge(TAG + ",queryProductDetailsAsync arg:" , arg);
            if (!TextUtils.isEmpty(arg)){
                List<String> productIds = Arrays.asList(arg.split(","));
                // String.split drops trailing empty strings, so an arg made only of commas yields
                // an empty list here.
                if (productIds.isEmpty()){
                    SendCommonReceive("ReceiverProductDetails", "");
                    return;
                }
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String productId : productIds){
                    if (TextUtils.isEmpty(productId)){
                        continue;
                    }
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
                }
                com.eltator.mobile.TwPlatform.getInstance().queryProductDetailsAsync(getMainActivity(), productList, productDetails -> {
                    try{
                        // A null or empty result list gets the same empty-string reply as an
                        // error.
                        if (productDetails == null || productDetails.isEmpty()){
                            SendCommonReceive("ReceiverProductDetails", "");
                            return;
                        }
                        JSONArray jsonArray = new JSONArray();
                        for (ProductDetails details : productDetails){
                            JSONObject object = new JSONObject();
                            object.put("productId", details.getProductId());
                            object.put("productName", details.getName());
                            object.put("productDes", details.getDescription());
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
                            // Products without a one-time offer are still listed, but without
                            // price, currency and formattedPrice.
                            if (offerDetails != null){
                                // Price is the micros value divided by one million as a float,
                                // then turned into a string: 1990000 micros becomes "1.99".
                                object.put("price", offerDetails.getPriceAmountMicros() / 1000000f + "");
                                object.put("currency", offerDetails.getPriceCurrencyCode());
                                object.put("formattedPrice",offerDetails.getFormattedPrice());
                            }
                            jsonArray.put(object);
                        }
                        SendCommonReceive("ReceiverProductDetails", jsonArray.toString());
                        Utils.Loge(TAG + ",queryProductDetailsAsync result: " , jsonArray.toString());
                    }catch (Throwable e){
                        SendCommonReceive("ReceiverProductDetails", "");
                        Utils.Loge(TAG + ",queryProductDetailsAsync" , e.toString());
                    }
                });
            }else {
                SendCommonReceive("ReceiverProductDetails", "");
            }
        }catch (Throwable e){
            SendCommonReceive("ReceiverProductDetails", "");
            Utils.Loge(TAG + ",queryProductDetailsAsync" , e.toString());
        }
    }

    /**
     * Expects JSON with eventName and an optional eventParam object. Each param value is read as a
     * string into one map. That map goes to AppsFlyerControl under the name prefixed with af_, and
     * to FirebaseControl under the plain name. Example: {"eventName":"buy","eventParam":{"n":3}}
     * sends af_buy and buy, each with n mapped to "3".
     */
    private void twActionEventTrack(String arg){
        try{
            Utils.Loge("ChannelEltaTorGoogle" , "twActionEvent arg: " + arg);
            JSONObject jsonObject = new JSONObject(arg);
            String eventName = jsonObject.optString("eventName","");
            HashMap<String,String> paramsHashMap = new HashMap<>();
            JSONObject paramsJson = jsonObject.optJSONObject("eventParam");
            if (paramsJson != null && paramsJson.length() > 0){
                Iterator<String> iterator = paramsJson.keys();
                while (iterator.hasNext()){
                    String tempKey = iterator.next();
                    paramsHashMap.put(tempKey, paramsJson.optString(tempKey,""));
                }
            }

            twActionAppFlyer("af_" + eventName, paramsHashMap);
            twActionFireBase(eventName, paramsHashMap);
        }catch (Throwable e){
            Utils.Loge("ChannelEltaTorGoogle,twActionEvent", e.toString());
        }
    }

    private void twActionAppFlyer(String eventName, HashMap<String,String> paramsHashMap){
        com.eltator.mobile.haiwai.AppsFlyerControl.getInstance().onTrackEvent(this.getMainActivity(), eventName , paramsHashMap);
    }

    private void twActionFireBase(String eventName, HashMap<String,String> paramsHashMap){
        TwFireBaseData twFireBaseData = new TwFireBaseData();
        twFireBaseData.setType(eventName);
        twFireBaseData.setMap(paramsHashMap);
        com.eltator.mobile.haiwai.FirebaseControl.getInstance().setLogEvent(twFireBaseData);
    }

    /**
     * Forwards a named user event to TwControlCenter. It serves Unity's userEventTrack command and
     * is also called before the platform init, login and pay calls.
     */
    private void twUserEventTrack(String type){
        com.eltator.mobile.TwControlCenter.getInstance().eventTrack(getMainActivity(), type);
    }

    /**
     * A missing imgUrl, title or content is passed as an empty string; invalid JSON is logged and
     * nothing is shared.
     */
    private void faceBookShareLink(String param){
        try{
            JSONObject shareParams = new JSONObject(param);
            String imgUrl = shareParams.optString("imgUrl", "");
            String title = shareParams.optString("title", "");
            String content = shareParams.optString("content", "");
            com.eltator.mobile.haiwai.FaceBookShareControl.getInstance().sharelink(this.getMainActivity(), imgUrl, title, content);
        }catch (Throwable e){
            Utils.Loge(TAG + ",faceBookShareLink", e.toString());
        }
    }

    /**
     * A missing roleId, serverId or roleLv is passed as an empty string; invalid JSON is logged
     * and no review flow starts.
     */
    private void lauchGoogleReview(String param){
        try {
            JSONObject reviewParams = new JSONObject(param);
            String roleId = reviewParams.optString("roleId", "");
            String serverId = reviewParams.optString("serverId", "");
            String roleLv = reviewParams.optString("roleLv", "");
            com.eltator.mobile.TwPlatform.getInstance().lauchGoogleReview(getMainActivity(), roleId, serverId, roleLv);
        }catch (Throwable e){
            Utils.Loge(TAG + ",lauchGoogleReview", e.toString());
        }
    }

    /**
     * Sends the analytics preset properties to Unity as ReceiverPresetProperties, and is skipped
     * before analytics exists. SDKLogin calls it again after login.
     */
    private void SendPreProperties() {
        if (tDataInstance == null) {
            return;
        }
        JavaCSharpBridge.SendMsgToUnity("ReceiverPresetProperties", tDataInstance.getPresetProperties().toEventPresetProperties().toString());
    } 
    /**
     * Wraps a name and argument as {FunName, Arg} JSON and sends it to Unity as AdHandler. Unlike
     * SendCommonReceive, it sends on the calling thread instead of posting to the UI thread.
     */
    public void HandlerAdWithArg(String funName, String arg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FunName", funName);
            jsonObject.put("Arg", arg);
        } catch (Exception ex) {

        }
        JavaCSharpBridge.SendMsgToUnity("AdHandler", jsonObject.toString());
        Utils.Loge(TAG, funName + "  " + arg);
    }

    /**
     * Reads the app id and server URL from string resources and creates the shared analytics
     * instance. It identifies the instance by its analytics device id and enables the listed
     * auto-tracked app events. It then sets userType once and user_type1 as an overwriting
     * property. It runs from the init callback whether or not init succeeded.
     */
    final void initTData() {
        String token = Utils.getResourceString(getMainActivity(), "R.string.boom_games_ta_app_id");
        String serverUrl = Utils.getResourceString(getMainActivity(), "R.string.boom_games_ta_server_url");
        TDConfig config = TDConfig.getInstance(getMainActivity(), token, serverUrl);
        tDataInstance = ThinkingAnalyticsSDK.sharedInstance(config);
        tDataInstance.identify(tDataInstance.getDeviceId());
        getAndroidId();
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL); // 渠道追踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START); // $AppStart $AppEnd
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN); // $AppViewScreen
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK); // $AppClick
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH); // $AppCrash
        ThinkingAnalyticsSDK.sharedInstance(getMainActivity(), token).enableAutoTrack(eventTypeList);

        try {
            JSONObject js = new JSONObject();
            // user_setOnce keeps the first stored value, while setUserData below uses user_set and
            // overwrites on every call.
            js.put("userType", "EltaTor");
            tDataInstance.user_setOnce(js);
            setUserData("user_type1", "EltaTor");
        } catch (Exception ex) {

        }
    }

    /**
     * Super properties are added by the analytics SDK to each later event. Invalid JSON is logged;
     * missing analytics is logged and nothing is set.
     */
    private void setSuperProperties(String param){
        try{
            JSONObject jsonObject = new JSONObject(param);
            if (tDataInstance == null){
                Utils.Loge("tDataInstance", "tDataInstance == null");
                return;
            }else {
                tDataInstance.setSuperProperties(jsonObject);
            }
        }catch (Exception e){
            Utils.Loge("setSuperProperties", e.toString());
        }

    }

    private void getAndroidId() {
    }

    /**
     * Replays the last role data as event code 5 (game_logout). It does nothing until
     * u8ActionTrackEvent has stored role data.
     */
    final void exitGameTrack(){
        if (!TextUtils.isEmpty(mExtraData)){
            u8ActionTrackEvent("5", mExtraData);
        }
    }

    /**
     * Handles the platform login result. A null user means failure: a login_result event with the
     * failure text is tracked and SDKLoginFail goes to Unity. Otherwise the user is stored first.
     * Then, on the UI thread, Unity receives the uid, a verified flag, user info and an isOverseas
     * notice, and analytics logs the account in.
     */
    final void SDKLogin(TwUserInfo twUserInfo) {
        if(twUserInfo == null){
            JSONObject loginResult = new JSONObject();
            try {
                loginResult.put("result","失败");
                loginResult.put("fail_reason","");
            }
            catch (Exception er) {

            }
            customEvent("login_result", loginResult.toString());
            getMainActivity().runOnUiThread(() -> {
                JavaCSharpBridge.SendMsgToUnity("SDKLoginFail", "");
            });

        }else {
            mUser = twUserInfo;
            getMainActivity().runOnUiThread(() -> {
                String openId = mUser.getUid();
                mUser.getToken();
                // Sent again here because the send in channelLogin is skipped while analytics does
                // not exist yet.
                SendPreProperties();
                JavaCSharpBridge.SendMsgToUnity("ReceiverChannelLoginCallBack", openId);
                JavaCSharpBridge.SendMsgToUnity("HasVerified", "1");

                JSONObject loginResult = new JSONObject();
                try {
                    loginResult.put("result","成功");
                    loginResult.put("login_id",openId);
                    loginResult.put("login_type","Eltator");
                }
                catch (Exception er) {

                }
                customEvent("login_result", loginResult.toString());
                if (tDataInstance != null) {
                    tDataInstance.login(openId);
                }
                setUserData("user_type1", "EltaTor");
                mStartTime = System.currentTimeMillis();

                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("UserID", mUser.getUid());
                    userInfo.put("UserName", mUser.getUserName());
                } catch (Exception ex) {

                }
                Utils.Loge(TAG, userInfo.toString());
                JavaCSharpBridge.SendMsgToUnity("ReceiverUserInfo", userInfo.toString());
                try{
                    JSONObject js = new JSONObject();
                    js.put("verified_status", true);
                    setUserData(js.toString());
                }catch (Exception e){

                }
                Utils.Loge("SDKLoginSDKLoginSDKLogin", "SDKLogin");
                SendCommonReceive("isOverseas", "1");
            });
        }
    }

    /**
     * Sets one user property only if analytics exists; errors go to the Android debug log instead
     * of Utils.Loge.
     */
    private void user_SetOnce(String key, String value) {
        if (tDataInstance == null) {
            return;
        }
        try {
            JSONObject js = new JSONObject();
            js.put(key, value);
            tDataInstance.user_setOnce(js);
            Utils.Loge(TAG, "user_SetOnce " + js.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Sets a single string user property, replacing any earlier value. It does nothing before
     * analytics exists.
     */
    public void setUserData(String key, String value) {
        try {
            JSONObject userData = new JSONObject();
            userData.put(key, value);
            if (tDataInstance != null){
                tDataInstance.user_set(userData);
                Utils.Loge(TAG, "setUserData " + userData.toString());
            }
        } catch (Exception e) {
            Utils.Loge("ExceptionSetUserData", e.toString());
        }
    }

    public void trackEvent(String name, String param) {

    }

    /**
     * Wraps funName and arg as {FunName, Arg} JSON and posts it to Unity as CommonReceive on the
     * UI thread. Because of that post, callers on other threads can use it directly.
     */
    private void SendCommonReceive(String funName, String arg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FunName", funName);
            jsonObject.put("Arg", arg);
        } catch (Exception ex) {

        }
        getMainActivity().runOnUiThread(() -> {
            JavaCSharpBridge.SendMsgToUnity("CommonReceive", jsonObject.toString());
        });
    }
 
}

/*
 * Turns a Google sign-in result into an SDK account session. handleSignInResult sends a success to
 * updateUI, which caches the Google ID, token and email and passes them to autoLogin for a server
 * third-party login. Failures either retry Google login, fall back to visitorLogin's fast
 * registration, or are reported to the server. The shared static TwBaseInfo.createAccount decides
 * whether a successful server login is delivered as a login callback (value "1") or as a bind
 * result, and several paths set it back to "1" when they finish. Login results are written into
 * the TwUserInfo singleton and shared preferences before listeners are called.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance. loginCount, GAID and loadingDialog
 * therefore persist across sign-in attempts, while account, isRequestVisitor and isSwitchAccount
 * are static.
 */
public class GooglePlayControl {
    String TAG="eltator";
    private static GooglePlayControl mInstance;
    /**
     * Last successful Google account. handleSignInResult sets it just before calling updateUI,
     * which reads it without a null check.
     */
    public static GoogleSignInAccount account;
    /**
     * Counts results within the current sign-in run. It goes up by one per non-null result and is
     * reset to 0 on success, on the second status-8 failure, and on any other failure.
     */
    public int loginCount =0;
    /**
     * True while a fast-registration request is outstanding, so a second visitorLogin call returns
     * at once until the callback clears it.
     */
    private static boolean isRequestVisitor;
    /**
     * Set outside this class. autoLogin reads it once to choose callback type "2" and then clears
     * it, so it marks only the next successful login.
     */
    public static boolean isSwitchAccount;
    private String GAID = "";
    private ProgressDialog loadingDialog = null;

    /**
     * Fetches the advertising ID only while GAID is empty, so a non-empty value is fetched once
     * and then reused. While googleserviceFlag is false the value stays empty, so every call
     * checks the flag again and a later call can still fetch the ID.
     */
    public String getGAid() {
        if (TextUtils.isEmpty(GAID)) {
            if (LoginGooglePlay.googleserviceFlag) {
                GAID = AdvertisingIdClient.doGoogleAdId();
            } else {
                GAID = "";
            }
        }
        return GAID;
    }
    private GooglePlayControl(){

    }
    /**
     * Lazily creates the single instance on first use and returns the same object afterwards.
     */
    public static GooglePlayControl getInstance(){
        if(mInstance == null){
            mInstance= new GooglePlayControl();
        }
        return mInstance;
    }
    /**
     * Example with status code 8 twice in a row: the first result makes loginCount 1 and starts
     * Google login again through googlelogin(false). The second makes it 2, falls back to
     * visitorLogin unless the subject is TW_SUBJECT824, and resets the count to 0. A success in
     * between resets the count, so the retry budget starts over.
     */
    public void handleSignInResult(GoogleSignInResult result){
        if(result != null){
            loginCount++;
            if (result.isSuccess()) {
                // Signed in successfully, show authenticated UI.
                account = result.getSignInAccount();
                loginCount = 0;
                updateUI();
            } else if(result.getStatus().getStatusCode() == 8){
                // Signed in failed: retry once, then fall back to visitor login
                if(loginCount==1){
                    TwPlatform.getInstance().googlelogin(false);
                }else if(loginCount==2){
                    if(!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) ){
                        visitorLogin();
                    }
                    loginCount = 0;
                }
                Log.w(TAG, "handleSignInResult result is faile loginCount is"+loginCount+result.getStatus().getStatusMessage()+" "+result.getStatus().getStatusCode());
            }else{
                // The cancel case only tracks the event and, in login mode, delivers a null login
                // result; it never falls back to visitor login.
                if (result.getStatus().getStatusCode() == 12501) {
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_button_gg_cancel");
                    //用户取消登录
                    if ("1".equals(TwBaseInfo.createAccount))
                    {
                        // 新建或绑定帐号 用户点击取消，默认为登录执行回调
                        if (TwCallBack.getInstance().getCallBackListener() != null)
                        {
                            TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
                        }
                    }

                }else if ("1".equals(TwBaseInfo.createAccount))
                {
                    // 新建或绑定帐号 登录失败
                    if ( TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())|| TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()))
                    {
                        // For these two subjects the failing status code is shown to the user
                        // instead of switching to a visitor account.
                        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "fail code: " + result.getStatus().getStatusCode());
                    }else{
                        visitorLogin();
                    }

                }
                // 重置绑定状态
                TwBaseInfo.createAccount = "1";
                // Every failure in this branch also resets the counter and reports the status
                // message and code to the server.
                loginCount = 0;
                TwControlCenter.getInstance().updateExceptionToServer("handleSignInResult result is faile "+result.getStatus().getStatusMessage()+" "+result.getStatus().getStatusCode(),"exception");
                Log.w(TAG, "handleSignInResult result is faile loginCount is"+loginCount+result.getStatus().getStatusMessage()+" "+result.getStatus().getStatusCode());
            }
        }else{
            // With no result at all, login mode still answers the listener with a null login
            // result, and the bind mode flag is cleared.
            if ("1".equals(TwBaseInfo.createAccount))
            {
                // 新建或绑定帐号 登录结果为空，默认为登录执行回调
                if (TwCallBack.getInstance().getCallBackListener() != null)
                {
                    TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
                }
            }
            // 重置绑定状态
            TwBaseInfo.createAccount = "1";
            Log.w(TAG, "handleSignInResult result is null ");
            TwControlCenter.getInstance().updateExceptionToServer("google login handleSignInResult result is null","exception");
        }
    }
    /**
     * Requires account to be non-null. An empty ID token is replaced by the literal "token" so the
     * request always carries a value. ID, token and email are cached under the eltator_google_*
     * preference keys before the server login starts.
     */
    public void updateUI(){
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_button_gg_success");
        // Google ID
        String personId = account.getId();
        // Google token
        String idToken =  TextUtils.isEmpty(account.getIdToken()) ? "token" :account.getIdToken();
        // Google邮箱
        String personEmail  = account.getEmail();
        //缓存
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_uid",personId);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_token",idToken);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_email",personEmail);
        autoLogin( personId,  idToken ,personEmail );
    }
    /**
     * Sends the Google identity to doThirdLogin with login type "4". The callback parses the
     * response and, on success, either completes a login or completes a bind, depending on
     * TwBaseInfo.createAccount.
     */
    public void autoLogin(String personId, String idToken ,String email){
        String param = getEltatorLoginParam( personId,  idToken , UtilCom.getOnlyDevice(),  email);
        TwHttpRequestCenter.getInstance().doThirdLogin(param, "4",new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject dataJsonObject = new JSONObject(result);
                    // Only code 200 continues; any other code shows the server's message.
                    // getString throws JSONException for a missing key, which jumps to the catch
                    // below and skips every later step, including the createAccount reset.
                    if(dataJsonObject.getInt("code") == 200){
                        JSONObject loginDataJsonObject = dataJsonObject.getJSONObject("data");
                        // A 200 response with an empty username is shown as a network error and
                        // changes no stored state.
                        if(TextUtils.isEmpty(loginDataJsonObject.getString("username"))){
                            String strNetwork = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), strNetwork);
                        }else{
                            // Earlier login state is cleared before the new user's fields are
                            // written, so no values from the previous user remain.
                            TwPlatform.getInstance().clearLoginStatus(UtilCom.getInfo().getActivity());
                            TwUserInfo.getInstance().setUid(loginDataJsonObject.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUserName(loginDataJsonObject.getString("username"));
                            TwUserInfo.getInstance().setToken(loginDataJsonObject.getString("token"));
                            TwUserInfo.getInstance().setThirdUid(loginDataJsonObject.getString("sdkUserID"));
                            TwUserInfo.getInstance().setLoginType(loginDataJsonObject.getString("type"));
                            TwUserInfo.getInstance().setUpgrade(loginDataJsonObject.getString("upgrade"));
                            // 切换账号登录为 2，其余为 1
                            TwUserInfo.getInstance().setCallbackType(isSwitchAccount?"2":"1");
                            // Cleared right after it is read, so only this one login is reported
                            // as an account switch.
                            isSwitchAccount = false;
                            TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                            // 新建或绑定帐号 正常或自动登录，刷新缓存用户名,密码以及登录方式
                            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"4");
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", loginDataJsonObject.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", loginDataJsonObject.getString("pwd"));
                            // The floating view is started for every subject except DHC and 824.
                            if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
                                startFloatViewService(UtilCom.getInfo().getActivity());
                            }
                            // Login mode: notify the login listener, show the success tip and
                            // track the login. Any other value takes the bind branch below.
                            if("1".equals(TwBaseInfo.createAccount)){
                                if (TwCallBack.getInstance().getCallBackListener() != null) {
                                    TwCallBack.getInstance().getCallBackListener().onLoginResult(
                                            TwUserInfo.getInstance());
                                }else{
                                    TwControlCenter.getInstance().updateExceptionToServer("googleplay callback listener is null","exception");
                                }

                                TwControlCenter.getInstance().showLoginSuccessTip();

                                AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                //关闭切换账号Dialog
                                if ( TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())){
                                    try{
                                        // Errors from dismissing the switch dialog are ignored so
                                        // they cannot abort the rest of the login handling.
                                        SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
                                    }catch (Exception e){

                                    }
                                }
                                // 新注册账号时发送请求，统计注册用户数量
                                if("1".equals( loginDataJsonObject.optString("reg"))){
                                    // optString returns an empty string when "reg" is absent, so
                                    // only an explicit "1" counts as a new registration and fires
                                    // these events.
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_gg_success");

                                    HashMap dataMap = new HashMap<>();
                                    dataMap.put("registration_method", "gg");
                                    dataMap.put("uid", ""+loginDataJsonObject.optString("userID"));
                                    FirebaseControl.getInstance().registerEvnet(dataMap);
                                }

                            }else{
                                // 新建或绑定帐号 绑定完成
                                if (TwCallBack.getInstance().getCallBackListener() != null)
                                {
                                    // Bind mode: the bind listener receives the upgrade value, and
                                    // the user ID and name are then replaced by the bound
                                    // account's values.
                                    TwCallBack.getInstance().getCallBackListener().onBindResult(loginDataJsonObject.getString("upgrade"));
                                }
                                TwUserInfo.getInstance().setUid(loginDataJsonObject.getString("sdkUserID"));
                                TwUserInfo.getInstance().setUserName(loginDataJsonObject.getString("username"));
                                ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", loginDataJsonObject.getString("username"));
                                ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", loginDataJsonObject.getString("pwd"));
                                // Visitor credentials are blanked, leaving only the bound
                                // account's name and password in preferences.
                                ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_visitor_account", "");
                                ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_visitor_password", "");

                                if (TwCallBack.getInstance().getBindListener() != null) {
                                    TwCallBack.getInstance().getBindListener().bindResult(loginDataJsonObject.getString("upgrade"));
                                }
                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_bind_gg_success");
                            }
                            // 新建或绑定帐号 标识重置
                            TwBaseInfo.createAccount = "1";
                        }
                    }else{
                        // A non-200 code only shows the server message. createAccount and
                        // TwUserInfo are left as they were.
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), dataJsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 开启悬浮窗服务
    private void startFloatViewService(final Activity context){
        // Posts the start to the activity's UI thread, so the floating view is created there
        // whichever thread runs the HTTP callback.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }
    /**
     * Google账号登录 要传递的参数
     * **/
    private String getEltatorLoginParam(String openid, String access_token,String uuid,String email) {
        // Example: ID "123", token "token" and an email produce an object with openid,
        // access_token, uuid, email and an always empty token_for_business. org.json's put drops
        // the key when the value is null, so a null email is simply left out.
        JSONObject paramsJsonObject = new JSONObject();
        try {
            paramsJsonObject.put("openid", openid);
            paramsJsonObject.put("access_token", access_token);
            paramsJsonObject.put("uuid", uuid);
            paramsJsonObject.put("email", email);
            paramsJsonObject.put("token_for_business", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsJsonObject.toString();
    }
    /**
     * Keeps at most one dialog: a call while one is held returns without replacing it. The dialog
     * cannot be cancelled by back or an outside touch, so only hideProgressDialog removes it.
     */
    private void showProgressDialog(Activity activity, String message) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
    }
    private void hideProgressDialog(Activity activity) {

        // Does nothing when no dialog is held. Otherwise it dismisses the dialog and drops the
        // reference so the next show call can create a new one.
        if (loadingDialog == null) {
            return;
        } else {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /*
     * 海外切换游客登录
     * */
    private void visitorLogin()
    {
        if (isRequestVisitor){
            return;
        }
        // This preference is set to "1" after a visitor login succeeds. Once set, later
        // third-party failures no longer fall back to a visitor account.
        if ("1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login"))){
            // 当期与第三方登录失败后不再进行游客登录
            return;
        }
        // Set before the request is sent, so repeated failures arriving meanwhile cannot start a
        // second registration.
        isRequestVisitor = true;

        ToastUtils.toastShow(UtilCom.getInfo().getActivity(),UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_switch_visitor")));

        // A loading dialog is shown, and any open switch dialog is closed, before the request goes
        // out. cancelDialog below closes the loading dialog on the success path.
        TwControlCenter.getInstance().showDialog();
        try{
            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
        }catch (Exception e){

        }
        TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                // Cleared first, before any parsing, so an empty, failed or malformed response
                // still allows a later attempt.
                isRequestVisitor = false;
                try {
                    if (!TextUtils.isEmpty(result)){
                        JSONObject resultJson = new JSONObject(result);
                        if (!resultJson.isNull("code")) {
                            // The code is compared as text. Android's org.json getString converts
                            // a numeric value, so both 200 and "200" match.
                            if ("200".equals(resultJson.getString("code"))) {
                                // 第三方登录失败后已使用游客登录 标志位
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login","1");

                                TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(),"twLoginDialog");
                                // "data" is read as text and parsed again. getString returns a
                                // nested object's JSON text, so this works whether the server
                                // sends an object or a string.
                                JSONObject data = new JSONObject(resultJson.getString("data"));
                                String tempUserName =  data.optString("uname");
                                String tempPassword =  data.optString("pwd");
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_account", tempUserName);
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_password", tempPassword);
                                TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                TwUserInfo.getInstance().setCallbackType("1");
                                // getString throws for a missing uid, sessionid, type or upgrade.
                                // That exception is caught below, and the login is then not
                                // completed.
                                TwLoginControl.getInstance().loginSuccess(UtilCom.getInfo().getActivity(),
                                        data.getString("uid"), tempUserName, tempPassword,
                                        data.getString("sessionid"),data.getString("type"),data.getString("upgrade"));

                                TwControlCenter.getInstance().cancelDialog();
                                // 新注册账号时发送请求，统计注册用户数量
                                if("1".equals( data.optString("reg"))){
                                    // Only a new registration ("reg" equal to "1") is counted,
                                    // under the tourist registration method.
                                    HashMap dataMap = new HashMap<>();
                                    dataMap.put("registration_method", "tourist");
                                    dataMap.put("uid", data.getString("uid"));
                                    FirebaseControl.getInstance().registerEvnet(dataMap);
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_tr_success");
                                }
                            }else{
                                ToastUtils.toastShow(UtilCom.getInfo().getActivity(),resultJson.getString("message"));
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

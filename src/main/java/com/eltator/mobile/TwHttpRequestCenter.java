/*
 * Builds and sends the SDK's account, payment, reporting and support requests to its backend,
 * usually one public method per endpoint, all through the TwHttpUtils builder with an anonymous
 * CommomCallBack. Each method fills an HttpParamsCommon, usually starting from createCommonParams
 * or createRegistParams, runs signErrorParams on it, and then posts to or gets a URL from
 * BaseService. Response bodies go to the caller's HttpRequestCallBack, and most methods also close
 * the control center's dialog. When the server reports a signature error, most methods call
 * themselves again with the same arguments, and doRequestCommon also switches to backup hosts when
 * init fails. State shared across calls sits in static fields or on the singleton: signErrorTime,
 * the init host index, the fast-register throttle and counters, and flags in TwBaseInfo and
 * TwPlatform.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.SurveyListener;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.billing.GoogleBillingUtil;
import com.eltator.mobile.custom.BindNoticeDialog;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.http.CommomCallBack;
import com.eltator.mobile.net.http.TwHttpRequest;
import com.eltator.mobile.net.http.TwHttpUtils;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.TWEncryptUtils;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class TwHttpRequestCenter {
    /**
     * Created lazily by getInstance; the counters and timestamps declared further down live on
     * this one object, so every caller shares them.
     */
    private static TwHttpRequestCenter instance;
    /**
     * Written outside this class. When it is positive, the next signErrorParams call passes it to
     * replaceSignParams and then clears it, so it changes the signing of exactly one later
     * request.
     */
    public static long signErrorTime = 0;
    /**
     * Counts doFastreg calls that passed the throttle since the last completion. Success and
     * signature errors reset it, and onFailure reports to the server only when it equals 1.
     */
    private int loginCount =0;
    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static TwHttpRequestCenter getInstance(){
        if(instance == null){
            instance = new TwHttpRequestCenter();
        }
        return instance;
    }

    /**
     * 注册接口
     **/
    public void doRegister(final String uname, final String pwd, final String type, final HttpRequestCallBack httpRequestCallBack) {
        // Registration starts from createRegistParams, as doFastreg does, rather than the
        // createCommonParams used by most other requests, then adds the account, password and type
        // as given.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("type", type);
        // Runs after the fields are added and before the request is built, so a stored sign-error
        // time applies to this parameter set.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                // Only a non-null body reaches the caller. On success this method leaves the
                // dialog to the caller; only onFailure closes it.
                super.onSucceed(result, url, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

            }

            @Override
            public void onSignError(long timeStamp) {
                // A signature error rebuilds the whole request from the original arguments, so the
                // new parameter set passes through signErrorParams again.
                doRegister(uname, pwd, type, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }
    public void signErrorParams(HttpParamsCommon httpParamsCommon){
        // Worked example: with signErrorTime at 5000, replaceSignParams(5000) runs and the field
        // drops to 0; the next request sees 0 and keeps the sign that its own params create.
        if(signErrorTime >0){
            httpParamsCommon.replaceSignParams(signErrorTime);
        }
        // Cleared in both branches, so a value can never carry past the request that used it.
        signErrorTime = 0;
    }

    /**
     * 登录接口
     **/
    public void doLogin(final String uname, final String pwd, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        // The type is chosen from the password length alone: a 32-character pwd sends "2", and any
        // other length, such as 8, sends "1".
        httpParamsCommon.addParam("type", pwd.length() == 32 ? "2" : "1");
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("model", UtilCom.getPhoneModel());
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.USER_LOGIN_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                // The dialog closes before the body is checked, so it closes even when the body is
                // null.
                TwControlCenter.getInstance().cancelDialog();
                Log.e("doRegister", result);
                if (result != null) {
                    // The bind notice logic runs only for the TW_DHC_SUBJECT subject and only
                    // while the boolean preference "show_bind_notice" reads false.
                    if(TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.TW_DHC_SUBJECT) && !ImageUtils.getStringKeyForBoolValue(UtilCom.getInfo().getActivity(),"show_bind_notice")){
                        // new Handler() binds to the Looper of the calling thread, so onSucceed
                        // must run on a thread that has one. The posted work runs after onSucceed
                        // returns, which means after the caller's listener below has already seen
                        // the result.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject root = new JSONObject(result);
                                    // Only a body whose code is the string "200" counts. Its data
                                    // field is itself a JSON string and is parsed a second time.
                                    if(!root.isNull("code") && "200".equals(root.getString("code"))){
                                        JSONObject object = new JSONObject(root.getString("data"));
                                        String bundled = object.optString("type");
                                        String upgrade = object.optString("upgrade");
                                        // The counter goes up only for data type "2" with upgrade
                                        // other than "1". It goes up even while SwitchDialog is
                                        // showing; the dialog appears only when SwitchDialog is
                                        // not showing and the stored count has reached 2. So the
                                        // first qualifying login stores 1 and shows nothing, and
                                        // the second stores 2 and shows BindNoticeDialog.
                                        if("2".equals(bundled) && !"1".equals(upgrade)){
                                            int count = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(),"bind_notice_count");
                                            count++;
                                            ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"bind_notice_count",count);
                                            if(!SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).isShowing()){
                                                if(count>=2){
                                                    BindNoticeDialog dialog = new BindNoticeDialog(UtilCom.getInfo().getActivity());
                                                    dialog.show();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse error is only logged. The login result is still
                                    // delivered, because the listener call below sits outside this
                                    // runnable.
                                    com.eltator.mobile.log.Log.d("eltator","error msg: "+e.getMessage());
                                }
                            }
                        });
                    }
                    // Cleared before the listener runs, so any code the listener starts sees a
                    // successful login; onFailure sets it back to true.
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);

                }

            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry rebuilds the params from uname and pwd, so the type derived from the
                // password length comes out the same.
                doLogin(uname, pwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                // Marks the login as failed for other parts of the SDK before the dialog closes.
                TwBaseInfo.isLoginError = true;
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }
	/**
     * 访客绑定礼包
     **/ 
    public void doBindGift( final HttpParamsCommon httpParamsCommon,final String url, final HttpRequestCallBack httpRequestCallBack) {
        // Unlike the builder methods above, this one takes a parameter set built by the caller and
        // sends it as a GET. A signature error passes the same object back in, so signErrorParams
        // runs on it a second time.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                // The dialog closes on success whether or not a body arrived.
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doBindGift(httpParamsCommon,url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }
	/**
     * 注销账号
     **/ 
	public void doDeleteAccount( final HttpParamsCommon httpParamsCommon,final String url, final HttpRequestCallBack httpRequestCallBack) {
        // Same shape as doBindGift: a GET with caller-built params, whose retry reuses that same
        // object.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doDeleteAccount(httpParamsCommon,url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });

    }
    /**
     * 访客注册 重复点击处理
     * @param intervalMillis 间隔时间(毫秒)
     */
    private long twLastRequestVisitorTime;

    /**
     * Returns true when the previous call came less than intervalMillis ago. Math.abs makes a
     * clock that has moved backwards count as recent as well.
     */
    private boolean isTwFastRequestVisitorTime(long intervalMillis) {
        boolean twFlag = false;
        long twCurrentTime = System.currentTimeMillis();
        if (Math.abs(twCurrentTime - twLastRequestVisitorTime) < intervalMillis) {
            twFlag = true;
        } else {
            twFlag = false;
        }
        // The time is recorded on every call, rejected ones included. With 2000 ms, calls at T,
        // T+1500, T+3000 and T+5000 give pass, skip, skip, pass, because each one is measured from
        // the call just before it. The field starts at 0, so the first call always passes.
        twLastRequestVisitorTime = twCurrentTime;
        return twFlag;
    }
    /**
     * Index of the next backup host to try when init fails with ret 10011. An init request that
     * succeeds with a body sets it back to 0.
     */
    private int checkCount = 0;
    /**
     * 快速注册接口
     **/
    public void doFastreg(final HttpRequestCallBack httpRequestCallBack) {
        // A second tap within 2000 ms of the last one is dropped silently, and the caller's
        // callback is never called.
        if (isTwFastRequestVisitorTime(2000)) {
            return;
        }
        // Incremented only for calls that got past the throttle.
        loginCount ++;
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.FAST_REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                // Uses the same bind-notice counter as doLogin, but does not inspect the response.
                // Every successful fast registration under TW_DHC_SUBJECT raises the count, and
                // any exception is swallowed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.TW_DHC_SUBJECT) && !ImageUtils.getStringKeyForBoolValue(UtilCom.getInfo().getActivity(),"show_bind_notice")){
                                int count = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(),"bind_notice_count");
                                count++;
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"bind_notice_count",count);
                                if(!SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).isShowing()){
                                    if(count>=2){
                                        BindNoticeDialog dialog = new BindNoticeDialog(UtilCom.getInfo().getActivity());
                                        dialog.show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // Reset before the listener runs, so a doFastreg started from the listener begins
                // counting again from 0.
                loginCount = 0;
                Log.e("doRegister", result);
                if (result != null) {
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long timeStamp) {
                // Clearing the timestamp lets the immediate retry past the 2000 ms throttle, which
                // would otherwise drop it. loginCount is reset because the retry increments it
                // again.
                loginCount = 0;
                twLastRequestVisitorTime = 0;
                doFastreg(httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwBaseInfo.isLoginError = true;
                TwControlCenter.getInstance().cancelDialog();
                // Reports only when exactly one call was outstanding. Messages marking a disabled
                // account return before any tracking or reporting. A message containing "[10001]"
                // fires the sdk_register_tr_fail event and is also reported.
                if(loginCount ==1){
                    if(msg.contains("Forbidden") || msg.contains("账号已禁用")|| msg.contains("prohibited")){
                        return;
                    }
                    if(msg.contains("[10001]")){
                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_tr_fail");
                    }
                    TwControlCenter.getInstance().updateExceptionToServer("fastregisterlogin ret is "+ret+" msg is "+msg, "exception");
                }
                loginCount =0;
            }
        });
    }

    /**
     * 获取用户信息(忘记密码)
     **/
    public void doForgetPwAccount(final String uname, final HttpRequestCallBack httpRequestCallBack) {
        // Looks up an account by name at USER_INFO_URL, the same endpoint that requestUserInfo and
        // requestUserSuveyInfo reach through doRequestCommon.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.USER_INFO_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doForgetPwAccount(uname, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 第三方登陆
     **/

    public void doThirdLogin(final String result, final String channelID, final HttpRequestCallBack httpRequestCallBack) {
        // The sign is made from the pairs joined with no separator, with the app key on the end.
        // For example, appid 100, channel 2, extension abc and key K give
        // "appid=100channelid=2extension=abcK", which is then hashed.
        String sourceSign = "appid=" + TwBaseInfo.gAppId +
                "channelid=" + channelID +
                "extension=" + result +
                TwBaseInfo.gAppKey;
        String md5Token = "";
        md5Token = TWEncryptUtils.md5(sourceSign);
        // Lowercased so the server always gets the same form whatever case TWEncryptUtils.md5
        // returns.
        md5Token = md5Token.toLowerCase();
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        // Unix time in seconds, built from currentTimeMillis divided by 1000.
        httpParamsCommon.addParam("time", System.currentTimeMillis() / 1000 + "");
        httpParamsCommon.addParam("os", "android");
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("channelid", channelID);
        // Only channel "10" sends a UTF-8 URL-encoded extension. If encoding throws or yields an
        // empty string, the raw value goes instead. The sign above is always made from the raw
        // value.
        if ("10".equals(channelID)) {
            String data = "";
            try {
                data = URLEncoder.encode(result, "UTF-8");
            } catch (Exception e) {
            }
            httpParamsCommon.addParam("extension", TextUtils.isEmpty(data) ? result : data);
        } else {
            httpParamsCommon.addParam("extension", result);
        }
        httpParamsCommon.addParam("sign", md5Token);
        httpParamsCommon.addParam("model", UtilCom.getPhoneModel());
        // Missing device identifiers are sent as empty strings rather than left out, so every key
        // is always present.
        httpParamsCommon.addParam("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
        httpParamsCommon.addParam("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
        httpParamsCommon.addParam("oaid",TextUtils.isEmpty(UtilCom.getOaid())?"":UtilCom.getOaid());
        httpParamsCommon.addParam("uuid", UtilCom.getOnlyDevice());
        httpParamsCommon.addParam("mac", UtilCom.getOnlyDevice() + "");
        httpParamsCommon.addParam("devicebrand", UtilCom.getPhoneMANUFACTURER());
        httpParamsCommon.addParam("systemversion", UtilCom.getOSVersion());
        httpParamsCommon.addParam("mnos", UtilCom.getOSVersion());
        httpParamsCommon.addParam("sdk_version_code", TwBaseInfo.gsdkVersion);
        // app_version_code is added only when an activity is available to read it from.
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            httpParamsCommon.addParam("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
        }
        httpParamsCommon.addParam("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());
        httpParamsCommon.addParam("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        // uid and uname are sent only when the current user already has them, so a first login
        // without a stored session sends neither.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        }
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())) {
            httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        }
        // A createAccount of "1" selects THIRD_LOGIN_URL. Any other value, null included, selects
        // THIRD_ACCOUNT_BIND_LOGIN. The value is held final so onFailure can tell which endpoint
        // was used.
        final String THIRD_LOGIN_HOST = "1".equals(TwBaseInfo.createAccount) ? BaseService.THIRD_LOGIN_URL : BaseService.THIRD_ACCOUNT_BIND_LOGIN;
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(THIRD_LOGIN_HOST).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {

            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                // Inside this callback, result is the server body and hides the method's result
                // argument. This method does not close the dialog on success.
                super.onSucceed(result, url, request);
                Log.e("doFacebooikLogin", result);
                if (result != null) {
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long timeStamp) {
                // Here result is the method's original argument, so the retry recomputes the sign
                // and the extension from the same input.
                doThirdLogin(result, channelID, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Unlike doLogin, the error flag is set before super.onFailure runs.
                TwBaseInfo.isLoginError = true;
                super.onFailure(ret, msg);
                // Every failure is reported with its code, message, endpoint and channel, before
                // any per-channel tracking.
                TwControlCenter.getInstance().updateExceptionToServer("extlogin ret is " + ret + " msg is " + msg+" url is "+THIRD_LOGIN_HOST+" channelId is "+channelID, "exception");
                // Bind failures fire an event for channels "2" and "4" whatever the message says.
                // Login failures fire an event only when the message contains "[10001]", for
                // channels "2", "4", "7" and "8". Other channels fire nothing.
                if(THIRD_LOGIN_HOST.equals(BaseService.THIRD_ACCOUNT_BIND_LOGIN)){
                    if("2".equals(channelID)){
                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_fail");
                    }else if("4".equals(channelID)){
                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_gg_fail");
                    }
                }else {
                    if (!TextUtils.isEmpty(msg) && msg.contains("[10001]")) {
                        if("2".equals(channelID)){
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_fb_fail");
                        }else if("4".equals(channelID)){
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_gg_fail");
                        }else if("7".equals(channelID)){
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_twi_fail");
                        }else if("8".equals(channelID)){
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_discord_fail");
                        }
                    }
                }
            }
        });

    }

    /**
     * 忘记密码 &&  邮箱重置
     **/

    public void doForgetPwMailReset(final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        // Only newpwd is added on top of the common fields.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("newpwd", newpwd);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.RESET_PWD).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.e("doForgetPwMailReset", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                // Retries with the same new password and listener.
                doForgetPwMailReset(newpwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	/**
     *修改密码
     **/
    public void doChangePsdPwd(final String uname, final String pwd, final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        // Sends the current password together with the new one; the body goes to the caller
        // unparsed.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("newpwd", newpwd);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.UPDATE_PWD_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.v("doChangePsdPwd", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doChangePsdPwd(uname, pwd, newpwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	
	/**
     *绑定邮箱 获取邮箱验证码
     **/
    public void doBindEmailCode(final String uname, final String mail, final HttpRequestCallBack httpRequestCallBack) {
        // First step of email binding: asks the server to send a code to mail. doBindEmail then
        // sends only that code.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("mail", mail);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_CODE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.v("doBindEmailCode", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doBindEmailCode(uname, mail, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	
	/**
     *绑定邮箱
     **/
    public void doBindEmail(final String code, final HttpRequestCallBack httpRequestCallBack) {
        // Second step of email binding. Only the code is added, so the address given earlier to
        // doBindEmailCode is not sent again.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("code", code);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.v("doBindEmail", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doBindEmail(code, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	
	/**
     *绑定手机 获取验证码
     **/
    public void doBindMobileCode(final String uname, final String phone, final String country, final HttpRequestCallBack httpRequestCallBack) {
        // First step of phone binding: asks for a code for phone in the given country.
        // doBindMobile then sends only that code.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("phone", phone);
        httpParamsCommon.addParam("country", country);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BINDPHONE_CODE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doBindMobileCode(uname, phone, country, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	
	/**
     *绑定手机
     **/ 
	public void doBindMobile(final String code, final HttpRequestCallBack httpRequestCallBack) {
        // Second step of phone binding, which sends only the code received.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("code", code);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_PHONE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                Log.v("doBindMobile", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doBindMobile(code, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }

    public void getHistoryAccount (){
    }
    /**
     * 通用 POST 请求; init 失败时切换备用域名重试
     */

    public void doRequestCommon(final HttpParamsCommon httpParamsCommon, final String url, final HttpRequestCallBack httpRequestCallBack) {
        // POSTs caller-built params to any URL. On success the body goes to the caller, and on
        // failure extra handling depends on which URL was called.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                    // Only an init call that returns a body resets the backup host index. Here url
                    // is the callback's own parameter, not the method's.
                    if (BaseService.INIT_URL.equals(url)) {
                        checkCount = 0;
                    }
                }
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry reuses the same params object and URL.
                doRequestCommon(httpParamsCommon, url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Failures of APPSFLYER_DATA_LOG return before super.onFailure, tracking and
                // cancelDialog, so they have no visible effect.
                if (url.equals(BaseService.APPSFLYER_DATA_LOG))
                {
                    return;
                }
                super.onFailure(ret, msg);
                // Fires sdk_init_fail only when url is the init URL.
                dealFailEventDataReport(url,msg);
                // For the three pay URLs, the pay listener gets 100001, and the caller's callback
                // gets a body built with the same keys as a server reply. For example, ret 500
                // with msg "timeout" gives {"code":500,"message":"timeout"}.
                if (url.equals(BaseService.GOOGLE_PAY_URL) ||url.equals(BaseService.ONESTORE_PAY_URL) || url.equals(BaseService.HUAWEI_PAY_URL)) {
                    if(TwCallBack.getInstance().getCallBackListener() != null){
                        TwCallBack.getInstance().getCallBackListener().onPayResult(100001,SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code",ret);
                        jsonObject.put("message",""+msg);
                        httpRequestCallBack.httpRequestCallBackListener(jsonObject.toString());
                    }catch (Exception e){

                    }

                }

                // Every init failure reports onInitResult(false), even when a retry on a backup
                // host follows.
                if (httpParamsCommon != null && BaseService.INIT_URL.equals(url)) {
                    TwCallBack.getInstance().onInitResult(false);
                    com.eltator.mobile.log.Log.d("eltator", "init ret  = " + ret);
                    // Host rotation happens only for ret 10011. With a stored list [a, b], the
                    // first failure switches to a (index 0 to 1), the second to b (1 to 2), and
                    // the third finds 2 not below the size, so it makes no retry and the index
                    // goes to 3.
                    if (ret == 10011) {
                        try {

                            // Stored domains are read only when gContext is set. Otherwise, or
                            // when the list is empty, the fixed BaseService.backHost array is used
                            // the same way.
                            ArrayList<String> domainList = TwBaseInfo.gContext != null ? TwSPUtils.getDomainInfo(TwBaseInfo.gContext.getApplicationContext()) : null;
                            if (domainList != null && !domainList.isEmpty()) {
                                if (checkCount < domainList.size()) {
                                    // COMMON_URL is changed before initApi runs, and the retry
                                    // reads BaseService.INIT_URL only after initApi has been
                                    // called.
                                    BaseService.COMMON_URL = domainList.get(checkCount);
                                    BaseService.initApi();
                                    doRequestCommon(httpParamsCommon, BaseService.INIT_URL, httpRequestCallBack);
                                }

                            } else {
                                if (checkCount < BaseService.backHost.length) {
                                    BaseService.COMMON_URL = BaseService.backHost[checkCount];
                                    BaseService.initApi();
                                    doRequestCommon(httpParamsCommon, BaseService.INIT_URL, httpRequestCallBack);
                                }
                            }
                            // Incremented whether or not a retry was started.
                            checkCount++;
                        } catch (Exception e) {
                            com.eltator.mobile.log.Log.d("eltator", e.getMessage() + "-- url=" + url);
                        }

                    }
                }
                // The dialog closes on every failure except the early return above.
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }

    /**
     * init 接口失败时上报 sdk_init_fail 事件
     * @param url
     * @param msg
     */
    public void dealFailEventDataReport(String url, String msg){
        // Guards against an empty URL and a missing activity before firing sdk_init_fail, so
        // callers may pass any URL.
        if(!TextUtils.isEmpty(url) && UtilCom.getInfo() != null &&UtilCom.getInfo().getActivity() !=null  &&url.equals(BaseService.INIT_URL)){
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_init_fail");
        }
    }

    /**
     * 日志上报
     **/

    public void doUploadSDKLog(final HttpParamsCommon httpParamsCommon,final String url, final HttpRequestCallBack httpRequestCallBack) {
        // A GET for log upload. A failure is only logged: no super.onFailure, no dialog change, no
        // callback.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry reuses the same params object.
                doUploadSDKLog(httpParamsCommon,url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                com.eltator.mobile.log.Log.d("eltator","日志上报失败ret="+ret+" msg="+msg);
            }

        });
    }

    /**
     * 上报游戏货币变更
     * @param role_id       角色ID
     * @param role_name     角色名称
     * @param server_id     服务器ID
     * @param server_name   服务器名称
     * @param gratis        当前免费币数量
     * @param purchase      当前付费币数量
     */
    public void uploadGameCurrencyEvent(final String role_id, final String role_name, final String server_id, final String server_name, final int gratis, final int purchase){
        // Fire and forget: the success body is ignored and no callback exists. The coin counts go
        // as decimal strings, so 30 becomes "30".
        HttpParamsCommon httpParamsCommon =new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("role_id",role_id);
        httpParamsCommon.addParam("role_name",role_name);
        httpParamsCommon.addParam("server_id",server_id);
        httpParamsCommon.addParam("server_name",server_name);
        httpParamsCommon.addParam("gratis",""+gratis);
        httpParamsCommon.addParam("purchase",""+purchase);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(BaseService.GAME_CURRENCY_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry rebuilds the params from the same role, server and coin values.
                uploadGameCurrencyEvent(role_id,role_name,server_id,server_name,gratis,purchase);
            }

            @Override
            public void onFailure(int ret, String msg) {
                com.eltator.mobile.log.Log.d("eltator","uploadGameCurrencyEvent 上报失败ret="+ret+" msg="+msg);
            }
        });
    }

    /**
     * Google 安装日志上传
     **/

    public void doGoogleInstallLog(final HttpParamsCommon httpParamsCommon,final String url, final HttpRequestCallBack httpRequestCallBack) {
        // A GET whose failure only closes the dialog and skips super.onFailure.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doGoogleInstallLog(httpParamsCommon,url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }
	/**
     * 异常信息上报
     **/ 
	public void doExceptionLog(final HttpParamsCommon httpParamsCommon, final String url, final HttpRequestCallBack httpRequestCallBack) {
        // Same shape as doGoogleInstallLog: a GET, with a failure that only closes the dialog.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doExceptionLog(httpParamsCommon, url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }

    /**
     * 账号升级
     **/

    public void doAccountUpgrade(String uname, String pwd, String uid, final HttpRequestCallBack httpRequestCallBack) {
        // The parameters are not declared final, but they are effectively final, so the retry in
        // onSignError can still capture them.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("uid", uid);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.UPDATE_ACCOUNT_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                doAccountUpgrade(uname, pwd, uid, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }
	
	/**
     * 充值状态校验
     **/ 
	public void doChargePlatformFlag(final HttpRequestCallBack httpRequestCallBack) {
        // The sign hashes appId, seconds and the platform "3" with nothing between them. For
        // example, appId "100" at time 1000 hashes "10010003".
        long time = System.currentTimeMillis() / 1000;
        String md5str = TwBaseInfo.gAppId + time + "3";
        String sign = MD5.getMD5String(md5str);
        // Starts from an empty parameter set without createCommonParams, so only the fields added
        // below are sent.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("sign", sign);
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("platform", "3");
        httpParamsCommon.addParam("time", time + "");
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());

        httpParamsCommon.addParam("agent_id", CommonFunctionUtils.getAgentId());
        httpParamsCommon.addParam("site_id", CommonFunctionUtils.getPlaceId());
        // mExtraData is dereferenced here, so it must be set before this method is called.
        httpParamsCommon.addParam("level", TwPlatform.getInstance().mExtraData.getRoleLevel()+"");
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

            }

            @Override
            public void onSignError(long timeStamp) {
                doChargePlatformFlag(httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                // A failure sets the order status to 4, shows a network toast and, if a listener
                // exists, reports pay result 100001.
                TwPlatform.GETORDER_STATU = 4;
                TwControlCenter.getInstance().toastNewWork(ret, msg);
                if(TwCallBack.getInstance().getCallBackListener() != null){
                    TwCallBack.getInstance().getCallBackListener().onPayResult(100001,SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                }
            }
        });
    }

    /**
     * 获取 cp_data
     *
     * @param params
     * @return
     */
    public String getCp_Data(TwPayParams params) {
        // Null params give "". Any exception also gives "", because cp_data is assigned only after
        // every put has succeeded.
        String cp_data = "";
        if (params == null) {
            return cp_data;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("serverID", params.getServerId());
            data.put("serverName", params.getServerName());
            data.put("roleID", params.getRoleId());
            data.put("roleName", params.getRoleName());
            data.put("roleLevel", params.getRoleLevel());
            data.put("cp_orderid", params.getCpOrderId());
            data.put("productID", params.getProductId());
            data.put("cpProductID", params.getCpProductId());
            data.put("ext1", params.getExt1());
            data.put("ext2", params.getExt2());
            data.put("ext3", params.getExt3());
            cp_data = data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cp_data;
    }
    public String getCpData() {
        // Reads the role and server from saved preferences instead of from a TwPayParams;
        // goolePromo uses it where no pay params exist.
        TwAppInfo twAppInfo = UtilCom.getInfo();
        String cp_data = "";
        if (twAppInfo == null) {
            return cp_data;
        }
        if(UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null ){
            return "";
        }
        try {
            JSONObject data = new JSONObject();
            // The concatenation with "" turns whatever TwSPUtils.get returns into a string.
            data.put("serverID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", "") +"");
            data.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
            data.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
            data.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));

            cp_data = data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cp_data;
    }
    /**
     * 获取 device_Data
     *
     * @param params
     * @return
     */
    public String getDevice_Data(TwPayParams params) {
        // Any Throwable, including one from a null getInfo(), leaves the result as "".
        String device_data = "";
        try {
            String gp_aId = GooglePlayControl.getInstance().getGAid();
            String androidId = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
            JSONObject data = new JSONObject();
            // adjust_id is always empty, and uuid and mac both carry the same getOnlyDevice value.
            data.put("adjust_id", "");
            data.put("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId());
            data.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
            data.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
            data.put("oaid",TextUtils.isEmpty(UtilCom.getOaid())?"":UtilCom.getOaid());
            data.put("uuid", UtilCom.getOnlyDevice() + "");
            data.put("mac", UtilCom.getOnlyDevice() + "");
            data.put("gps_adid", gp_aId);
            data.put("android_id", androidId);
            device_data = data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return device_data;
    }

    // pay 获取sdk的订单
    public void doGetOrderId(TwPayParams params, final HttpRequestCallBack httpRequestCallBack) {
        // Both JSON strings are built before the params. Either one may be "" after an error and
        // is still sent.
        String cp_data = getCp_Data(params);
        String device_data = getDevice_Data(params);
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName());
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("os", "3");
        httpParamsCommon.addParam("channelid", params.getChannel());
        httpParamsCommon.addParam("cp_data", cp_data);
        httpParamsCommon.addParam("device_data", device_data);
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.CREAT_ORDER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                // The order status is set to 4 on success as well as on failure.
                TwPlatform.GETORDER_STATU = 4;
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry rebuilds cp_data and device_data from the same TwPayParams.
                doGetOrderId(params, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Notifies the pay listener with 100001 before tracking sdk_pay_create_order_fail.
                if(TwCallBack.getInstance().getCallBackListener() != null){
                    TwCallBack.getInstance().getCallBackListener().onPayResult(100001,SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                }
                TwPlatform.GETORDER_STATU = 4;
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_create_order_fail");
                super.onFailure(ret, msg);
            }
        });
        TwPlatform.GETORDER_STATU = 4;
    }	
	/**
     * 未读消息个数
     **/

    public void unreadMessage(final String url, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        // Without a uid the method returns before any request, and the callback is never called.
        if(TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
            return;
        }
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(url).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                TwControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long timeStamp) {
                unreadMessage(url, httpRequestCallBack);
            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }

        });
    }

    /**
     *
     * 用户封禁请求
     *
     */
    public void requestUserInfo(final Activity activity){
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        // The account name comes from the "eltator_account" preference, not from TwUserInfo as in
        // requestUserSuveyInfo.
        String account = ImageUtils.getStringKeyForValue(activity,"eltator_account");
        httpParamsCommon.addParam("uname", account);
        // Goes through doRequestCommon, so signature retries and failure handling come from there.
        getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {

                try {
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.isNull("code") && jsonObject.getInt("code") == 200){
                            String data = jsonObject.getString("data");
                            JSONObject object =new JSONObject(data);
                            String value = object.getString("state");
                            // A state of "0" shows the blocked-login dialog; any other state
                            // returns with no effect.
                            if(!"0".equals(value)){
                                return;
                            }
                            final CommonTipDialog dialog = CommonTipDialog.getInstance(activity);
                            // The cancel button is hidden, so the only way out is the confirm
                            // action below.
                            dialog.setCancleVisible(View.GONE);
                            String content = activity.getResources().getString(UtilCom.getIdByName("string", "tw_forbidden_login_text"));
                            dialog.setCotent(content);
                            dialog.setListner(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Order: dismiss the dialog, clear the login status, blank the
                                    // stored account and password, then switch account.
                                    dialog.dismiss();
                                    TwCallBack.getInstance().clearLoginStatus();
                                    ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", "");
                                    ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", "");
                                    TwPlatform.getInstance().switchAccount(activity);
                                }
                            });
                            dialog.show();
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }
    public void requestUserSuveyInfo(final SurveyListener surveyListener){
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.isNull("code") && jsonObject.getInt("code") == 200){
                            String data = jsonObject.getString("data");
                            JSONObject object =new JSONObject(data);
                            String value = object.getString("done_survey");
                            // done_survey "1" gives true and any other value false. The same value
                            // goes to the global flag and to the listener, if one was given.
                            TwBaseInfo.done_survey = "1".equals(value)?true:false;
                            if(surveyListener != null){
                                surveyListener.surveyResult("1".equals(value)?true:false);
                            }
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Re-entry guard for goolePromo: while it is true, further calls return at once. It is cleared
     * by a code "200" reply, by onFailure, or by an exception while the request is being built.
     */
    public static boolean  goolePromoLoading = false;
    //google 预注册服务
    public void goolePromo(String inapp_purchase_data,String inapp_data_signature,String purcharseToken){
       // Requires a logged-in user name before setting the guard.
       if(TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())){
           return;
       }
       if(goolePromoLoading){
           return;
       }
       goolePromoLoading = true;
        try {
            long time = System.currentTimeMillis()/1000;
            // The signature is URL-encoded for sending, but the sign is made from the raw value.
            // For time 1000, key K, data D and signature S, the hashed string is "1000KDS".
            String encodedSignature = URLEncoder.encode(inapp_data_signature, "utf-8");
            String sign = MD5.getMD5String(time +TwBaseInfo.gAppKey+inapp_purchase_data + inapp_data_signature);
            // No createCommonParams call; only the fields below are sent.
            final HttpParamsCommon httpParamsCommon =new HttpParamsCommon();
            httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
            httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
            httpParamsCommon.addParam("os","3");
            httpParamsCommon.addParam("inapp_purchase_data", inapp_purchase_data);
            httpParamsCommon.addParam("inapp_data_signature", encodedSignature);
            httpParamsCommon.addParam("time", time+"");
            httpParamsCommon.addParam("sign", sign);
            httpParamsCommon.addParam("username", ""+TwUserInfo.getInstance().getUserName());
            httpParamsCommon.addParam("cp_data", getCpData());
            httpParamsCommon.addParam("device_data", getDevice_Data(null));
            signErrorParams(httpParamsCommon);
            TwHttpUtils.getInstance().post().url(BaseService.GOOGLE_PRE_REG_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String url, TwHttpRequest request) {
                    super.onSucceed(result, url, request);
                    try {
                        if(!TextUtils.isEmpty(result)){
                            JSONObject jsonObject = new JSONObject(result);
                            if(!jsonObject.isNull("code") && "200".equals(jsonObject.getString("code"))) //Code 200  成功后直接消耗
                            {
                                goolePromoLoading = false;
                                // The purchase is consumed only after the server answers "200",
                                // through consumeAsync with no listener.
                                GoogleBillingUtil.getInstance().consumeAsync(UtilCom.getInfo().getActivity(), purcharseToken, null);
                            }
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onSignError(long timeStamp) {

                }

                @Override
                public void onFailure(int ret, String msg) {
                    goolePromoLoading = false;
                    // Clears the guard so a later call can try again.
                    com.eltator.mobile.log.Log.d("goolePromo ret: "+ret+" msg: "+msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Clears the guard when building or sending throws before any callback.
            goolePromoLoading = false;
            com.eltator.mobile.log.Log.d("eltator","goolePromo exception= "+e.getMessage());
        }
    }
	
    //请求评价
    public void requestComment(final String role_id,final String server_id,final String role_level){
        // getInfo() is dereferenced here, so it must be set before this call.
        if(UtilCom.getInfo().getActivity() == null){
            return;
        }
        if(TextUtils.isEmpty(role_id) || TextUtils.isEmpty(server_id) || TextUtils.isEmpty(role_level)){
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(),"please submit roleId,serverId and roleLevel");
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        // Without a uid the method returns before any request.
        if(TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
            return;
        }
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("role_id", role_id);
        httpParamsCommon.addParam("server_id", server_id);
        httpParamsCommon.addParam("level", role_level);
        // Like the other builders, this applies any stored sign-error time before the request goes
        // out.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.REQUEST_COMMENT_DIALOG).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                try {
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.isNull("code") ){
                            String code = jsonObject.getString("code");
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String show = jsonData.optString("show");
                        }
                    }
                }catch (Exception e){
                }
                // The dialog closes after the parse attempt, whatever its outcome.
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long timeStamp) {

            }

            @Override
            public void onFailure(int ret, String msg) {
                super.onFailure(ret, msg);
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }

    //提交评价
    public void subimitComment(final String role_id,final String server_id,final String role_level,final String is_jump){
        if(UtilCom.getInfo().getActivity() == null){
            return;
        }
        if(TextUtils.isEmpty(role_id) || TextUtils.isEmpty(server_id) || TextUtils.isEmpty(role_level)){
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(),"please submit roleId,serverId and roleLevel");
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        if(TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
            return;
        }
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("role_id", role_id);
        httpParamsCommon.addParam("server_id", server_id);
        httpParamsCommon.addParam("level", role_level);
        // is_jump is passed through as given; the success body is ignored.
        httpParamsCommon.addParam("is_jump", is_jump);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.SUBMIT_COMMONT).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(final String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                // The dialog closes on success and on failure.
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long timeStamp) {

            }

            @Override
            public void onFailure(int ret, String msg) {
                TwControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 订单查询
     *
     * @param orderidArray
     * @param httpRequestCallBack
     */
    public void queryOrderStatus(final String orderidArray, final HttpRequestCallBack httpRequestCallBack) {
        // An empty id string returns before any request, and the callback is never called.
        if (TextUtils.isEmpty(orderidArray)) {
            return;
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("orderid", orderidArray);
        httpParamsCommon.createCommonParams();
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.ORDER_QUERY).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String url, TwHttpRequest request) {
                super.onSucceed(result, url, request);
                // Unlike most methods here, the body is passed on even when it is null.
                httpRequestCallBack.httpRequestCallBackListener(result);
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                TwControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long timeStamp) {
                // The retry rebuilds the params from the same order id string.
                queryOrderStatus(orderidArray, httpRequestCallBack);
            }
        });
    }
}

/*
 * Runs Discord sign-in inside a WebView and turns the result into an SDK login or an account bind.
 * The page comes from a fixed login URL plus the app id, and reports back by calling the bridge
 * method discord on the object exposed as h5, passing a JSON string. That JSON is forwarded to the
 * SDK's third-party login request as type 8. The server reply then fills TwUserInfo, saves
 * credentials and, depending on TwBaseInfo.createAccount, delivers either a login result or a bind
 * result to the registered callbacks. A single ProgressDialog is shown while pages load.
 */
package com.eltator.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscordActivity extends Activity {

    private WebView mWebView;
    private String mUrl = "";

    private String TAG = "eltator";

    private ImageView mCloseBtn;
    private ImageView mBackBtn;
    private ProgressDialog loadingDialog = null;
    /**
     * Static and public so it can be set from outside this class. When true, the login is reported
     * with callback type 2 and the missing-listener toast reads "switch fail".
     */
    public static boolean isSwitchAccount;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the payment screen layout, and every view is looked up by resource name at
        // runtime.
        setContentView(UtilCom.getIdByName(this,"layout","activity_pay_layout"));

        mCloseBtn = findViewById(UtilCom.getIdByName(this,"id","tw_iv_close_pay_way"));

        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "******onClick");
                finish();
            }
        });
        // The close button is hidden, so the screen is left through the system back key or by the
        // finish calls on a result.
        mCloseBtn.setVisibility(View.GONE);

        mBackBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_back_pay_way"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    // Moves back through the WebView's own history; with no earlier page nothing
                    // happens, and the activity stays open.
                    mWebView.goBack();
                }
            }
        });

        // The app id is appended as one more query parameter after '&'.
        mUrl = BaseService.DISCORD_LOGIN + "&appid=" + TwBaseInfo.gAppId;

        initWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Shown before the first load; onPageFinished dismisses it.
        showProgressDialog(DiscordActivity.this, "loading...");

        mWebView = findViewById(UtilCom.getIdByName(this, "id", "tw_webview_ggcz"));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebViewJsInterface to the page as window.h5; only its @JavascriptInterface
        // method, discord, can be called from JavaScript.
        mWebView.addJavascriptInterface(new WebViewJsInterface(), "h5");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            String packageName;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 跳转新页面时若加载框未显示则重新显示
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    // Recreates the loading dialog for a new page only if none is showing, which
                    // keeps showProgressDialog's one-at-a-time rule.
                    showProgressDialog(DiscordActivity.this, "loading...");
                }
                // Returning false lets the WebView itself load the new URL inside this screen.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog(DiscordActivity.this);
                super.onPageFinished(view, url);
            }
        });

        // Called from onCreate on the main thread, so runOnUiThread runs the load at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("murl", mUrl);
                mWebView.loadUrl(mUrl);
            }
        });

    }

    private void showProgressDialog(Activity activity, String message) {
        // At most one dialog exists. If the field still holds one, for example after the user
        // cancelled it, nothing new is shown until hideProgressDialog clears the field.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        // The back key cancels the dialog, but touches outside do not. The cancel listener does
        // nothing, so cancelling does not clear the field.
        loadingDialog.setCancelable(true);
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
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        // Cleared so that the next showProgressDialog call creates a new dialog.
        loadingDialog = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen from another activity drops any loading dialog still held.
        hideProgressDialog(this);
    }

    class WebViewJsInterface {

        @JavascriptInterface
        public void discord(String data) {
            // JavaScript calls this on a WebView background thread, not the main thread. Empty
            // data is ignored, and the literal "{}" means the user cancelled, which closes the
            // screen with a toast.
            Log.d(TAG, "discord: " + data);
            if (!TextUtils.isEmpty(data)) {
                if (data.equals("{}")) {
                    finish();
                    ToastUtils.toastShow(DiscordActivity.this, "login cancle");
                    return;
                }
                JSONObject object = null;
                try {
                    // Missing fields read as empty strings through optString; invalid JSON is
                    // caught below and the screen stays open.
                    object = new JSONObject(data);
                    String openId = object.optString("id");
                    String accessToken = object.optString("access_token");
                    String email = object.optString("email");


                    // Sends the Discord id, access token, device uuid and email as one JSON string
                    // to the third-party login request with type 8, the same type later saved with
                    // setLoginType.
                    TwHttpRequestCenter.getInstance().doThirdLogin(getEltatorLoginParam(openId, accessToken, UtilCom.getOnlyDevice(), email), "8", new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                JSONObject resultObj = new JSONObject(result);
                                // getInt throws JSONException when code is absent; the callback
                                // then ends before finish runs.
                                int code = resultObj.getInt("code");
                                /*调用finish，*/
                                finish();
                                // The screen is closed for any code before the outcome is handled.
                                if (code == 200) {
                                    // The previous login state is cleared before the new user is
                                    // written.
                                    TwPlatform.getInstance().clearLoginStatus(DiscordActivity.this);
                                    JSONObject data = resultObj.getJSONObject("data");

                                    // An empty username counts as a failed reply, and only the
                                    // network error text is shown.
                                    if (TextUtils.isEmpty(data.getString("username"))) { //后台返回用户账号错误
                                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(),UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_network_error")));
                                    } else {
                                        // Each getString throws JSONException for a missing key,
                                        // and the remaining steps of this branch are then skipped.
                                        TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                                        TwUserInfo.getInstance().setUserName(data.getString("username"));
                                        TwUserInfo.getInstance().setToken(data.getString("token"));
                                        // The SDK user id doubles as the third-party uid.
                                        TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
                                        TwUserInfo.getInstance().setLoginType(data.getString("type"));
                                        TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
                                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                                        // Callback type 2 marks an account switch, and 1 marks a
                                        // normal login.
                                        TwUserInfo.getInstance().setCallbackType(isSwitchAccount ? "2" : "1");
                                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", data.getString("username"));
                                        // The returned password is stored under the same
                                        // preference keys that loginSuccess uses, so
                                        // getLastLoginInfo can read it back for auto-login.
                                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", data.getString("pwd"));
                                        //saveLoginType
                                        TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"8");

                                        //显示悬浮窗
                                        if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())&&!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                                            TwPlatform.getInstance().startFloatView(DiscordActivity.this);
                                        }

                                        // "1" means login or registration; any other value sends
                                        // the reply down the bind branch below.
                                        if ("1".equals(TwBaseInfo.createAccount)) {//注册成功，或登录成功
                                            //TW_DHC_SUBJECT 下关闭切换账号弹框
                                            if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                                try {
                                                    // Errors while dismissing the switch dialog are
                                                    // ignored, so the login still completes.
                                                    SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
                                                }catch (Exception e){
                                                }
                                            }

                                            // With no registered listener the login cannot be
                                            // delivered, so only a failure toast is shown and no
                                            // tracking is sent.
                                            if (TwCallBack.getInstance().getCallBackListener() == null) {
                                                Log.d(TAG, "onLoginResult fail callback is null");
                                                ToastUtils.toastShow(DiscordActivity.this, isSwitchAccount ? "switch fail" : "fail");
                                            } else {
                                                Log.d(TAG, "onLoginResult success");
                                                TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                                TwControlCenter.getInstance().showLoginSuccessTip();
                                                //account 登录 appsflyer 上报
                                                AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                                                //firebase 注册事件上报
                                                if ("1".equals(data.optString("reg"))) {
                                                    // reg equal to "1" marks a newly created account.
                                                    // The register event goes to the SDK tracker and to
                                                    // Firebase, with method discord and the returned
                                                    // userID.
                                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_discord_success");
                                                    HashMap registerParams = new HashMap();
                                                    registerParams.put("registration_method", "discord");
                                                    registerParams.put("uid", "" + data.optString("userID"));
                                                    FirebaseControl.getInstance().registerEvnet(registerParams);
                                                }

                                            }
                                        } else {//绑定返回
                                            // Bind branch: the upgrade value goes to the main
                                            // callback and to the separate bind listener, each
                                            // only if it is set, and the bind gift is requested
                                            // between the two.
                                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                                TwCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
                                            }
                                            //绑定礼包
                                            TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                                            //绑定成功后监听
                                            if(TwCallBack.getInstance().getBindListener()!=null){
                                                TwCallBack.getInstance().getBindListener().bindResult(data.getString("upgrade"));
                                            }
                                        }
                                        // Reset to "1" after either branch, so the next request
                                        // defaults to the login path.
                                        TwBaseInfo.createAccount = "1";//注册成功，或登录成功，赋值默认值
                                    }
                                } else {
                                    // Replies with any code other than 200 show the server's
                                    // message field.
                                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), resultObj.getString("message"));
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Builds the JSON body for the login request; token_for_business is always sent empty
         * here.
         */
        private String getEltatorLoginParam(String openid, String accessToken, String uuid, String email) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("openid", openid);
                jsonObject.put("access_token", accessToken);
                jsonObject.put("uuid", uuid);
                jsonObject.put("email", email);
                jsonObject.put("token_for_business", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }
}

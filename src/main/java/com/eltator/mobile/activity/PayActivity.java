/*
 * Shows a web payment page in a WebView and relays its outcome to the game's pay callback.
 * onCreate reads an order id and an optional cs_url from the launching intent, then initWebView
 * configures the view, exposes a JavaScript bridge named "h5" and loads the URL built by
 * zuhecanshu. Page script calls success, fail or googlePlay on the bridge thread. Each call stores
 * data in fields and posts to mHandler, which runs on the main thread, reports the result and
 * finishes the activity. The googlePlay path asks the server for an order and then starts an
 * in-app purchase on UtilCom's activity.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {

    /**
     * success and fail post the literal values 0 and 1, so these codes must stay 0 and 1 to match
     * them.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int GOOGLEPLAY = 2;
    private WebView mPayWebView;
    private PayActivity instance = null;
    /**
     * Payment parameters shared through TwCallBack; may be null, which zuhecanshu and success
     * check for.
     */
    private TwPayParams mParams;
    private String mUrl = "";
    private ImageView mCloseBtn;
    private ImageView mBackBtn;

    private Context mContext;
    private String TAG = "eltator";

    /**
     * Written on the bridge thread before the message is posted, and read by mHandler when it
     * shows the fail toast.
     */
    private String returnMsg;

    /**
     * Both are empty when the intent lacks the extra; a non-empty cs_url switches the URL format,
     * and a non-empty orderId makes finish return RESULT_OK.
     */
    private String orderId = "",cs_url = "";

    /**
     * Bound to the thread that creates the activity, so bridge callbacks reach toasts, dialogs and
     * finish through here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Log.d(TAG, "onPayresult success");
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                    //sdk 支付成功跟踪
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");
                    TwControlCenter.getInstance().dismissChooseRechargeCenter(PayActivity.this);
                    int stringId = UtilCom.getIdByName("string", "tw_pay_second");
                    String def1 = UtilCom.getInfo().getActivity().getString(stringId);
                    ToastUtils.toastShow(mContext, def1);
                    finish();
                    break;
                case FAIL:
                    Log.d(TAG, "onPayresult fail");
                    ToastUtils.toastShow(mContext, returnMsg);
                    // The page's own message is shown to the user, while the game callback always
                    // gets the generic code 100001.
                    TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                    
                    finish();
                    break;

                case GOOGLEPLAY:
                    // getOrderId only starts an asynchronous request; the activity finishes right
                    // away, and the purchase is launched later on UtilCom's activity.
                    getOrderId();
                    finish();
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * The intent extras and mParams are read before initWebView because zuhecanshu builds the URL
     * from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(UtilCom.getIdByName(this, "layout", "activity_pay_layout"));
        mCloseBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_close_pay_way"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "******onClick");
                finish();

            }
        });
        mCloseBtn.setVisibility(View.VISIBLE);


        mBackBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_back_pay_way"));
        // Moves back in the WebView's history; it never closes the activity, even when there is no
        // earlier page.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayWebView != null) {
                    mPayWebView.goBack();
                }
            }
        });

        instance = this;
        mParams = TwCallBack.getInstance().twPayParams;
        // The ternary only turns a missing extra into an empty string.
        orderId = getIntent().getStringExtra("orderID") == null ? "" : getIntent().getStringExtra("orderID");
        cs_url = getIntent().getStringExtra("cs_url") == null ? "" : getIntent().getStringExtra("cs_url");
        initWebView();
    }

    private void initWebView() {
        // onPageFinished hides this dialog, and showProgressDialog ignores repeat calls while the
        // field is set.
        showProgressDialog(PayActivity.this, "loading...");
        mPayWebView = findViewById(UtilCom.getIdByName(this, "id", "tw_webview_ggcz"));
        mPayWebView.getSettings().setJavaScriptEnabled(true);

        mPayWebView.setVerticalScrollBarEnabled(false);

        mPayWebView.setVerticalScrollbarOverlay(false);

        mPayWebView.requestFocus();


        mPayWebView.getSettings().setUseWideViewPort(true);

        mPayWebView.getSettings().setSavePassword(false);

        mPayWebView.getSettings().setSaveFormData(false);

        // Each load goes to the network rather than the WebView cache.
        mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPayWebView.getSettings().setJavaScriptEnabled(true);

        mPayWebView.getSettings().setDomStorageEnabled(true);
        // Page script reaches WebViewJsInterface as window.h5; only methods marked
        // @JavascriptInterface can be called.
        mPayWebView.addJavascriptInterface(new WebViewJsInterface(), "h5");
        mPayWebView.setWebViewClient(new WebViewClient() {
            String packageName;

            // Returns false for http and https so the WebView loads those itself; any other scheme
            // goes to handleIntent, and the WebView does not navigate.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dialog also appears for non-http links that never reach onPageFinished;
                // onRestart hides it when the user comes back.
                if (progreeDialog == null || !progreeDialog.isShowing()) {
                    showProgressDialog(PayActivity.this, "loading...");
                }
                boolean isHttpUrl = url.startsWith("http:") || url.startsWith("https:");
                if (!isHttpUrl) {
                    handleIntent(url);

                    return true;
                }

                return false;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog(PayActivity.this);
                super.onPageFinished(view, url);
            }

            private void handleIntent(String url) {
                try {
                    final Intent intent;
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        packageName = intent.getPackage();
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mycard://post"));
                    }

                    startActivity(intent);
                } catch (final Exception e) {
                    handleCatch(e);
                }
            }

            // With a known package name, the failure is treated as the app being absent and its
            // store page is opened; otherwise the exception message, if there is one, is shown as
            // a long toast.
            private void handleCatch(final Exception e) {
                hideProgressDialog(PayActivity.this);
                if (packageName != null) {
                    // 未安装
                    toGooglePaly(packageName);
                } else if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(PayActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Tries the market: scheme first and falls back to the web store URL when no activity
            // handles it; an ActivityNotFoundException from the fallback is not caught here.
            private void toGooglePaly(String packageName) {
                try {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri
                                    .parse("market://details?id=" + packageName)));
                } catch (final ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }

        });

        mPayWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Kept until onActivityResult delivers the chooser result under
                // FILECHOOSER_RESULTCODE; onActivityResultAboveL answers it once, with null on
                // cancel, and then clears it.
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images are offered, whatever accept types the page asked for in
                // fileChooserParams.
                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "Image Chooser"),
                        FILECHOOSER_RESULTCODE);
                return true;
            }
        });

        // mUrl is built after the clients are set up; runOnUiThread runs the load at once because
        // onCreate is already on the UI thread.
        zuhecanshu();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("eltator", "mul");
                mPayWebView.loadUrl(mUrl);
            }
        });
    }

    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 101;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Only the file chooser request is handled; the array callback takes priority, and result is
     * used only for the single-Uri callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadCallbackAboveL && null == mUploadMessage) {
                return;
            }
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri array from the chooser result. A two-item ClipData with no data string gives
     * two entries; a non-null data string replaces any ClipData array with that single Uri. A
     * cancelled chooser or a missing intent yields null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared so a later result cannot answer the same callback again.
        mUploadCallbackAboveL = null;
    }

    /**
     * Builds cp_data from values saved in TwSPUtils, each defaulting to empty. On any failure it
     * returns the empty string. serverID is concatenated with "" so it is stored as a string
     * whatever type was saved.
     */
    public String getCpData() {
        String cp_data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("serverID", "" + TwSPUtils.get(PayActivity.this, "serverId", ""));   // 当前游戏服务器区id
            json.put("serverName", TwSPUtils.get(PayActivity.this, "serverName", ""));   // 服务器区名字
            json.put("roleID", TwSPUtils.get(PayActivity.this, "roleId", ""));        // 游戏中的角色id
            json.put("roleName", TwSPUtils.get(PayActivity.this, "roleName", ""));    // 游戏中角色名字
            cp_data = json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cp_data;
    }

    /**
     * Builds mUrl in one of two forms. With cs_url set, the query is the common parameters from
     * HttpParamsCommon plus cp_data and device_data. Otherwise BaseService.TW_GFCZ_URL is followed
     * by order, user, app and device fields, with os fixed at 3. Free-text values go through
     * Uri.encode, while lang, uid and appid are appended as they are.
     */
    public void zuhecanshu() {
        String cp_data;
        String device_data;
        if(mParams != null) {
            // cp_data comes from the payment params when present and from saved role values
            // otherwise; device_data is fetched with mParams even when it is null.
            cp_data = TwHttpRequestCenter.getInstance().getCp_Data(mParams);
        }else{
            cp_data = getCpData();
        }
        device_data = TwHttpRequestCenter.getInstance().getDevice_Data(mParams);
        String params = "orderID=" + Uri.encode(orderId) + "&lang=" + UtilCom.getSystemLang() + "&username=" + Uri.encode(TwUserInfo.getInstance().getUserName()) + "&uid=" + TwUserInfo.getInstance().getUid() + "&appid=" + TwBaseInfo.gAppId + "&os=3&cp_data=" + Uri.encode(cp_data) + "&device_data=" + Uri.encode(device_data);
        if(!TextUtils.isEmpty(cs_url)) {
            HttpParamsCommon params1 = new HttpParamsCommon();
            Map paramsMap = params1.createCommonParams();
            StringBuffer sb = new StringBuffer();
            if (paramsMap != null) {
                for (Object o : paramsMap.keySet()) {
                    // Keeps only entries whose key and value are both strings and whose value is
                    // non-empty, each prefixed with "&". For example, a=1 and b="x y" give
                    // "&a=1&b=x%20y".
                    if (o instanceof String && !TextUtils.isEmpty((CharSequence) paramsMap.get(o)) && paramsMap.get(o) instanceof String) {
                        sb.append("&" + o + "=" + Uri.encode((String) paramsMap.get(o)));
                    }
                }
            }
            // substring(1) drops the leading "&", so at least one entry must pass the filter;
            // substring(1) on an empty buffer throws.
            mUrl = cs_url + "?" + sb.toString().substring(1) + "&cp_data=" + Uri.encode(cp_data) + "&device_data=" + Uri.encode(device_data);
        } else{
            // params begins with "orderID=", so TW_GFCZ_URL has to end where a query may start.
            mUrl = BaseService.TW_GFCZ_URL + params;
        }
        Log.dDebug("eltator", "murl is " + mUrl);
    }

    /**
     * These methods run on the WebView's JavaScript bridge thread rather than the UI thread, which
     * is why success, fail and googlePlay hand off to mHandler.
     */
    class WebViewJsInterface {
        @JavascriptInterface
        public void success(String msg, String price) {
            if (mParams != null) {
                // The price reported by the page overwrites the one in mParams before success is
                // reported.
                mParams.setPrice(price);
            }
            returnMsg = msg;
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);

        }

        @JavascriptInterface
        public void fail(String msg) {
            returnMsg = msg;
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public String getData() {
            String gpsAdid = GooglePlayControl.getInstance().getGAid();
            String androidID = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
            TwUserExtraData extraData = TwPlatform.getInstance().mExtraData;
            if (extraData == null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("game_id", mParams.getGameId());
                    json.put("server_id", mParams.getServerId());
                    json.put("cp_orderid", mParams.getCpOrderId());
                    json.put("user_name", mParams.getUserName());
                    json.put("ext", mParams.getExt1());
                    json.put("roleID", mParams.getRoleId());
                    json.put("adid", AppsFlyerControl.getInstance().getTrack_appsflyerId());
                    // TextUtils.isEmpty treats null as empty, so missing identifiers are sent as
                    // "".
                    json.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
                    json.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
                    json.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
                    json.put("uuid", "" + UtilCom.getOnlyDevice());
                    json.put("android_id", androidID);
                    json.put("gps_adid", gpsAdid);

                    json.put("role_name", mParams.getRoleName()); // 游戏中角色名字
                    json.put("money", mParams.getPrice());
                    json.put("productID", mParams.getProductId()); // 道具id
                    return json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("game_id", mParams.getGameId());
                    json.put("server_id", mParams.getServerId());
                    json.put("cp_orderid", mParams.getCpOrderId());
                    json.put("user_name", mParams.getUserName());
                    json.put("ext", mParams.getExt1());
                    json.put("roleID", mParams.getRoleId());
                    json.put("adid", AppsFlyerControl.getInstance().getTrack_appsflyerId());

                    json.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
                    json.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
                    json.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
                    json.put("uuid", "" + UtilCom.getOnlyDevice());
                    json.put("mac", UtilCom.getOnlyDevice());
                    json.put("android_id", androidID);
                    json.put("gps_adid", gpsAdid);

                    json.put("role_name", mParams.getRoleName()); // 游戏中角色名字
                    json.put("money", mParams.getPrice());
                    json.put("productID", mParams.getProductId()); // 道具id
                    return json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        @JavascriptInterface
        public void googlePlay(String money, String productId) {
            mParams.setPrice(money);
            mParams.setProductId(productId);

            Message message = new Message();
            message.what = GOOGLEPLAY;
            mHandler.sendMessage(message);
        }

    }

    /**
     * On code 200, orderID and pkey are taken from the nested data object. buyInApp then starts on
     * UtilCom's activity's UI thread, after TwPlatform's CTRL_TYPE is set to 1 and PAY_STUTE to 5.
     * Any other code reports 100001 and shows the order-failure toast; unparsable JSON reports
     * 100004.
     */
    private void getOrderId() {
        TwHttpRequestCenter.getInstance().doGetOrderId(mParams, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(final String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");

                    if (code == 200) {
                        // getString returns the value as text whether the server sent a nested
                        // object or a string, and that text is then parsed again.
                        JSONObject json1 = new JSONObject(json.getString("data"));
                        order = json1.optString("orderID");
                        pkey = json1.optString("pkey");
                        Log.i(TAG, "order : " + order);
                        Log.i(TAG, "pkey : " + pkey);
                        // UtilCom's activity is used because this activity has already finished
                        // when the response arrives.
                        UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TwPlatform.CTRL_TYPE = 1;
                                TwPlatform.PAY_STUTE = 5;
                                GooglePlay.getInstance().buyInApp(UtilCom.getInfo().getActivity(), order, mParams);
                            }
                        });
                    } else {
                        if (TwCallBack.getInstance().getCallBackListener() != null) {
                            TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                        }
                        int stringId = UtilCom.getIdByName("string", "tw_get_orderfail");
                        String def1 = UtilCom.getInfo().getActivity().getString(stringId);
                        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), def1); //order faild
                    }

                } catch (JSONException e) {
                    if (TwCallBack.getInstance().getCallBackListener() != null) {
                        TwCallBack.getInstance().getCallBackListener().onPayResult(100004, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                    }
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Filled by getOrderId; pkey is only logged here.
     */
    private String order = "";
    private String pkey = "";

    /**
     * A non-null value makes showProgressDialog return early; hideProgressDialog resets it to
     * null.
     */
    private ProgressDialog progreeDialog = null;

    private void showProgressDialog(Activity activity, String text) {
        if (progreeDialog != null) {
            return;
        }

        progreeDialog = new ProgressDialog(activity);
        progreeDialog.setIndeterminate(true);
        // Back can cancel the dialog but a touch outside cannot. Cancelling dismisses it without
        // clearing progreeDialog, so showProgressDialog keeps returning early until
        // hideProgressDialog runs.
        progreeDialog.setCancelable(true);
        progreeDialog.setCanceledOnTouchOutside(false);
        progreeDialog.setMessage(text);
        progreeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progreeDialog.show();
    }

    /**
     * Skips the dismiss when the activity is finishing, leaving it to onDestroy; exceptions from
     * dismiss are swallowed.
     */
    private void hideProgressDialog(Activity activity) {
        try {
            if (progreeDialog == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            progreeDialog.dismiss();
            progreeDialog = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Hides the dialog when the user returns from an app opened by handleIntent, since such
     * launches never reach onPageFinished.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hideProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        if (progreeDialog != null) {
            progreeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The close button and every handler case end here, so the caller gets RESULT_OK with its own
     * intent back whenever an order id was passed in, whatever the payment outcome. Otherwise the
     * result stays RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (!TextUtils.isEmpty(orderId)) {
            setResult(RESULT_OK, getIntent());
        }
        super.finish();
    }
}

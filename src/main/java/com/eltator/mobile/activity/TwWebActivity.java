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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 支付加载页
 */

public class TwWebActivity extends Activity {

    /**
     * Set in initWebView. The back button checks it for null because its listener is attached
     * before the view is looked up.
     */
    private WebView mPayWebView;


    private ImageView mCloseBtn;

    private ImageView mBackBtn;
    private Context mContext;
    /**
     * Starts as the "webUrl" extra. zuhecanshu then rewrites it with a query string, and loadUrl
     * reads it only after that.
     */
    private String mUrl = "";

    /**
     * Codes that pick a branch in mHandler's switch: 0, 1 or 2.
     */
    private final int SUCCESS = 0x0;
    private final int FAIL = 0x1;
    private final int GOOGLEPLAY = 0x2;

    private TwWebActivity instance = null;
    private String TAG = "TwWebActivity";
    private String returnMsg;
    // 文件，图片上传
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. onActivityResultAboveL answers it and clears it, so
     * each chooser request is answered once.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties the chooser started in onShowFileChooser to onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 101;
    /**
     * Maps a message code to an outcome. SUCCESS reports -63 to the listener, tracks the event,
     * closes the recharge chooser, shows the localized string and finishes. FAIL shows returnMsg,
     * reports 100001 with the SDK internal-error text and finishes. GOOGLEPLAY only finishes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Log.d("eltator", "onPayresult success");
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");
                    TwControlCenter.getInstance().dismissChooseRechargeCenter(TwWebActivity.this);
                    String successMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_pay_second"));
                    ToastUtils.toastShow(mContext, successMsg);
                    finish();
                    break;
                case FAIL:
                    Log.d("eltator", "onPayresult fail");
                    ToastUtils.toastShow(mContext, returnMsg);
                    TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                    finish();
                    break;

                case GOOGLEPLAY:
                    finish();
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout and view ids are looked up by name at runtime through UtilCom rather than
        // through R constants.
        setContentView(UtilCom.getIdByName(this, "layout", "activity_pay_layout"));

        mCloseBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_close_pay_way"));
        // Closing finishes the activity without any onPayResult call, so the listener hears
        // nothing when the user closes the page.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "******onClick");
                finish();
            }
        });
        mCloseBtn.setVisibility(View.VISIBLE);

        mBackBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_back_pay_way"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayWebView != null) {
                    // Steps back through the WebView history only. It never calls finish, so the
                    // activity stays open.
                    mPayWebView.goBack();
                }
            }
        });

        instance = this;

        mUrl = getIntent().getStringExtra("webUrl");
        initWebView();

    }

    private void initWebView() {

        // The spinner opened here is dismissed by onPageFinished once the first page has loaded.
        showProgressDialog(TwWebActivity.this, "loading...");
        mPayWebView = findViewById(UtilCom.getIdByName(this, "id", "tw_webview_ggcz"));
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        mPayWebView.setVerticalScrollBarEnabled(false);
        mPayWebView.setVerticalScrollbarOverlay(false);
        mPayWebView.requestFocus();

        mPayWebView.getSettings().setUseWideViewPort(true);
        // Passwords and form data are not saved and the cache is off, so every load fetches the
        // payment pages again.
        mPayWebView.getSettings().setSavePassword(false);
        mPayWebView.getSettings().setSaveFormData(false);
        mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持javascript
        mPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        mPayWebView.getSettings().setDomStorageEnabled(true);
        mPayWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each intercepted navigation reopens the spinner if none is visible.
                // showProgressDialog itself still refuses to create a second dialog while the
                // field is set.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    showProgressDialog(TwWebActivity.this, "loading...");
                }

                // Returning false lets the WebView load http and https itself. Any other scheme
                // goes to handleIntent, and returning true keeps the WebView from loading it. In
                // that case the spinner stays up until handleCatch or onRestart hides it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                handleIntent(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog(TwWebActivity.this);
                super.onPageFinished(view, url);
            }

            String packageName;

            private void handleIntent(String uri) {
                try {


                    final Intent intent;

                    if (uri.startsWith("intent://")) {
                        // scheme handling

                        intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                        // Adding the BROWSABLE category and clearing the component and selector
                        // leaves only the action, data and package, so the page cannot name a
                        // specific component to start.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        packageName = intent.getPackage();

                    } else {
                        // Any other non-web scheme is not opened as given. A fixed custom-scheme
                        // URI is viewed instead.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mycard://post"));

                    }


                    startActivity(intent);


                } catch (Exception e) {
                    handleCatch(e);

                }
            }

            // Hides the spinner, then opens the store page for the wanted package. When no package
            // is known, it shows the exception message instead.
            private void handleCatch(Exception e) {
                hideProgressDialog(TwWebActivity.this);
                if (packageName != null) {
                    toGooglePaly(packageName);
                } else
                    Toast.makeText(TwWebActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            private void toGooglePaly(String packageName) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }


        });


        // Every override here only calls super except onShowFileChooser.
        WebChromeClient chromeClient = new WebChromeClient() {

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

            // Stores the callback and opens a system chooser for one image. Returning true commits
            // to calling onReceiveValue later, which onActivityResultAboveL does even on cancel,
            // passing null.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
                return true;
            }

        };

        mPayWebView.setWebChromeClient(chromeClient);
        // Must run before loadUrl, because it rewrites mUrl with the query string.
        zuhecanshu();
        // initWebView is called from onCreate on the UI thread, so this Runnable runs at once
        // rather than being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("murl", "mul");
                mPayWebView.loadUrl(mUrl);

            }
        });


    }

    public void zuhecanshu() {
        String url = "";
        String cp_data =getCpData();
        Map<String, String> commonParams = new HttpParamsCommon().createCommonParams();
        StringBuffer buffer = new StringBuffer();

        if (commonParams != null) {

            Set set = commonParams.keySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                if (key instanceof String) {
                    if (!TextUtils.isEmpty(commonParams.get(key))) {
                        if (commonParams.get(key) instanceof String) {
                            String value = commonParams.get(key);
                            buffer.append("&" + key + "=" + Uri.encode(value));

                        }
                    }
                }
            }
        }

        //去掉第一个 &
        url = buffer.toString().substring(1)+ "&cp_data=" + Uri.encode(cp_data);
       mUrl= mUrl+"?" + url;

        Log.dDebug("eltator", "murl is "+mUrl);

    }


    /**
     * Handles only the chooser request code. The array callback takes priority, and the single-Uri
     * callback gets the data Uri, or null when the result is not RESULT_OK or there is no intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Collects every ClipData item first. If the intent also has a data string, that single Uri
     * replaces the list. On cancel or with no intent, results stays null, which tells the WebView
     * nothing was chosen.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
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
        mUploadCallbackAboveL = null;

    }


    /**
     * Packs the serverId, serverName, roleId and roleName values saved in TwSPUtils into JSON, for
     * example {"serverID":"3","serverName":"S3","roleID":"77","roleName":"R1"}, with serverID
     * turned into a string by "" +. On any failure the empty string is returned, and zuhecanshu
     * still encodes it as cp_data.
     */
    public String getCpData() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serverID", "" + TwSPUtils.get(this, "serverId", ""));
            jsonObject.put("serverName", TwSPUtils.get(this, "serverName", ""));
            jsonObject.put("roleID", TwSPUtils.get(this, "roleId", ""));
            jsonObject.put("roleName", TwSPUtils.get(this, "roleName", ""));

            result = jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Holds the one shared spinner. A non-null value blocks showProgressDialog from creating
     * another until hideProgressDialog clears it.
     */
    private ProgressDialog loadingDialog = null;

    private void showProgressDialog(Activity activity, String message) {
        if (loadingDialog != null) {    //如果已有ProgressDialog,则表示有其他地方在调用中
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        // The back key cancels the dialog but touching outside does not. The cancel listener is
        // empty, so a cancelled dialog stays in the field until hideProgressDialog runs.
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
        if (loadingDialog == null)    //如果没有ProgressDialog,则无需处理
            return;
        loadingDialog.dismiss();
        // Clearing the field lets the next showProgressDialog create a new dialog.
        loadingDialog = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from an app started by handleIntent restarts this activity, so the spinner
        // left up for that navigation is removed here.
        hideProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy so it does not stay attached to the
        // destroyed window.
        hideProgressDialog(this);
        super.onDestroy();
    }


}

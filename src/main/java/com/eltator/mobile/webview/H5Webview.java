/*
 * A WebView set up to host an H5 game page. Both constructors apply the same settings, append the
 * app's version to the user agent, and expose a WebJs bridge to page scripts under the name "h5".
 * The default WebViewClient notifies the registered WebViewLoadProcess and dismisses the control
 * center's dialog when a real page finishes loading. setCallback replaces that client with one
 * built by H5WebviewManager, and onDestroy drops the context and callback references.
 */
package com.eltator.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.webview.callback.WebViewLoadProcess;
import com.eltator.mobile.webview.js.WebJs;

/**
 * 游戏
 */
public class H5Webview extends WebView {
    private int mWebCnt;
    private String mBasicUrl;
    /**
     * Must be an Activity, because initwebview casts it when creating the JS bridge; any other
     * Context makes construction throw ClassCastException.
     */
    private Context mContext;
    RelativeLayout.LayoutParams layoutParams;
    private int cnt;

    /**
     * Set through setCallback or setWebViewLoadProcess and notified when a non-blank page finishes
     * loading.
     */
    private WebViewLoadProcess mH5WebviewLoadCallback;
    private LinearLayout mLlgame;


    public H5Webview(Context context) {
        super(context);
        Log.i("eltator", "normal webview");
        mContext = context;
        initwebview();
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("eltator", "normal webview");
        mContext = context;
        initwebview();
    }

    private H5Webview initwebview() {
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check;
        // turning it off lets game media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false); //视频播放功能的实现

        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	// 允许执行JS弹出
        getSettings().setDomStorageEnabled(true);	// 支持DOM storage
        getSettings().setAllowFileAccess(true);		// 支持File访问
        getSettings().setSupportZoom(true);           // 支持缩放
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDatabaseEnabled(true);
        // Serves cached resources even when expired and uses the network only when nothing is
        // cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setDomStorageEnabled(true);//允许开启 DOM storage feature。

        // Must run after mContext is assigned, because setUa reads the package info through it.
        setUa();
        // The bridge gets no ForceVerifyLintener.
        this.addJavascriptInterface(new WebJs((Activity) mContext,null), "h5");
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("eltator", "load finish");
                // Checks the view's current URL, not the url argument, and skips about:blank, so
                // loadBlank neither fires the finish callback nor closes the dialog.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    if (mH5WebviewLoadCallback != null) {
                        mH5WebviewLoadCallback.onLoadFinish();
                    }
                    TwControlCenter.getInstance().cancelDialog();
                }


                super.onPageFinished(view, url);
            }


        });
        setWebChromeClient(new WebChromeClient());
        return this;
    }

    public void setCallback(WebViewLoadProcess callback){
        this.mH5WebviewLoadCallback = callback;
        // Replaces the client installed in initwebview, so its onPageFinished logic stops running
        // after this call; setWebViewLoadProcess swaps only the callback and keeps that client.
        this.setWebViewClient(H5WebviewManager.getWebViewClient(this, callback));
    }

    private void setUa() {

        String ua = getSettings().getUserAgentString();
        String userAgent = "";
        try {
            userAgent = " qhweb/" + mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(),0).versionName +
                    "." + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the suffix stays empty and the user agent is unchanged.
            e.printStackTrace();
        }
        getSettings().setUserAgentString(ua + userAgent);
    }


    public void setWebViewLoadProcess(WebViewLoadProcess mH5WebviewLoadCallback) {
        this.mH5WebviewLoadCallback = mH5WebviewLoadCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void loadwebUrl(String url) {
        loadUrl(url);
    }

    public void loadBlank() {
        Log.i("eltator", "gameUrl is loadBlank");
        // Unloads the game page; the onPageFinished check ignores this URL.
        loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }


    /**
     * Only clears the two references; the null check in onPageFinished then makes the finish
     * callback a no-op.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }


}

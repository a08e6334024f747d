/*
 * Loads the "url" argument into a WebView with JavaScript and DOM storage enabled and a WebJs
 * bridge exposed as "h5". onStart resizes the window, the close button dismisses, and
 * onDestroyView destroys the WebView, so initView must have run before the view is torn down.
 */
package com.eltator.mobile.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.webview.js.WebJs;

/**
 * SDK公用网页对话框: 加载参数"url", 页面可通过"h5"调用WebJs, 右上角关闭
 */
public class TwWebDialog extends BaseDialogFragment implements View.OnClickListener {
    private WebView mWebView;
    private ImageView mCloseBtn;

    @Override
    public String getLayoutId() {
        return "tw_dialog_common_webview";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Runs after super.onStart so that the dialog window exists. Each side is 90% of the
        // screen, truncated, so a 1080x2340 px screen gives a 972x2106 window.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.9));
    }

    @Override
    public void initView(View view) {
        mCloseBtn = view.findViewById(UtilCom.getIdByName("id", "tw_title_right_btn_id"));
        mCloseBtn.setOnClickListener(this);
        mWebView = view.findViewById(UtilCom.getIdByName("id", "tw_webView"));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is registered before loadUrl so the page's scripts can reach "h5" from the
        // first load.
        mWebView.addJavascriptInterface(new WebJs(mContext, null), "h5");
        // Keeps links inside this dialog instead of handing them to the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
    }
}

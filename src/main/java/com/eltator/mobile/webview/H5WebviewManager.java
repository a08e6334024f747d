package com.eltator.mobile.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.webview.callback.WebViewLoadProcess;

/**
 * Builds the WebViewClient that H5Webview uses once a load callback is set.
 */
public class H5WebviewManager {

    /**
     * Same as the client H5Webview sets itself, but reports to the given process: when a page
     * other than about:blank finishes, it calls onLoadFinish and closes the loading dialog.
     */
    public static WebViewClient getWebViewClient(final H5Webview h5Webview, final WebViewLoadProcess process) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("eltator", "load finish");
                // Reads h5Webview's current URL, not the url passed to this callback.
                String currentUrl = h5Webview.getUrl();
                // No URL or about:blank leaves the loading dialog up and does not notify process.
                if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals("about:blank")) {
                    if (process != null) {
                        process.onLoadFinish();
                    }
                    // Closed even when no process is given.
                    TwControlCenter.getInstance().cancelDialog();
                }
                super.onPageFinished(view, url);
            }
        };
    }
}

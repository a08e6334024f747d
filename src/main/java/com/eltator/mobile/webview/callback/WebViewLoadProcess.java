package com.eltator.mobile.webview.callback;

/**
 * Told when an H5Webview page has finished loading.
 */
public interface WebViewLoadProcess {
    /**
     * Called each time a page other than about:blank finishes, which can be more than once per
     * load.
     */
    void onLoadFinish();
}

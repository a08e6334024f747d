package com.eltator.mobile;

/**
 * Receives the raw response text of a platform request.
 */
public interface HttpRequestCallBack {
    /**
     * The text is passed on unparsed; any parsing and error check is up to the receiver.
     */
    void httpRequestCallBackListener(String result);
}

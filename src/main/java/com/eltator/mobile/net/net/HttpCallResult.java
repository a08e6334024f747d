package com.eltator.mobile.net.net;

/**
 * The outcome of an HttpUtility call: the HTTP status (or a local error code) and the text.
 */
public class HttpCallResult {
    /**
     * Holds either an HTTP status or a local error code, not only HTTP values.
     */
    public int state;
    public String result;
}

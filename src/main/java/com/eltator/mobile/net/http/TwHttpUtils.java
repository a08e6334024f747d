package com.eltator.mobile.net.http;

import com.eltator.mobile.okhttp3.OkHttpManger;

/**
 * Entry of the request chain:
 * {@code TwHttpUtils.getInstance().post().url(u).addMapParams(map).build().execute(callback)}.
 */
public class TwHttpUtils {
    /**
     * volatile so the double-checked lock never hands out a half-built instance.
     */
    private static volatile TwHttpUtils instance;

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            synchronized (TwHttpUtils.class) {
                if (instance == null) {
                    instance = new TwHttpUtils();
                }
            }
        }
        return instance;
    }

    /** A new form POST request. */
    public TwHttpRequest post() {
        // Each call gives a fresh request, so params never carry over from one request to the
        // next.
        return new TwHttpRequest(OkHttpManger.PostMethod);
    }

    /** A new GET request; the params go in the query. */
    public TwHttpRequest get() {
        return new TwHttpRequest(OkHttpManger.GetMethod);
    }
}

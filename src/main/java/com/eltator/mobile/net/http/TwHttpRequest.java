package com.eltator.mobile.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One platform request: its URL and params. It is built through TwHttpUtils, sent by
 * RequestCall, and handed back to the CommomCallBack with the response.
 */
public class TwHttpRequest {
    String url;
    /** The POST body: the params as {@code k=v&k2=v2}. Values are sent as given (not encoded). */
    String mParameters = "";
    /** The params, for the GET query. */
    Map<String, String> params = new HashMap<>();
    private final int method;

    TwHttpRequest(int method) {
        this.method = method;
    }

    public TwHttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Adds the params; a null value is sent as an empty one. */
    public TwHttpRequest addMapParams(Map<String, String> map) {
        // A null map adds nothing, but the body is still rebuilt.
        if (map != null) {
            params.putAll(map);
        }
        // Rebuilt from all params so far, so repeated calls keep earlier params, and a repeated
        // key keeps the last value. Because params is a HashMap, the pair order is not fixed.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        mParameters = body.toString();
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }
}

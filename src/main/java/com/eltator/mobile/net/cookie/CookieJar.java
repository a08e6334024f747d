package com.eltator.mobile.net.cookie;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cookies a server has set, by name, in the order they came.
 */
public class CookieJar {
    private final Map<String, String> cookies = new LinkedHashMap<>();

    public int size() {
        return cookies.size();
    }

    void put(String name, String value) {
        // A repeated name replaces the value but keeps its first position, because the map is a
        // LinkedHashMap.
        cookies.put(name, value);
    }

    /** The cookies as a Cookie request header value: {@code n1=v1; n2=v2}. */
    String toHeaderValue() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            // The separator goes only between entries, so a single cookie gives "n1=v1" with no
            // trailing "; ".
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}

package com.eltator.mobile.net.cookie;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Reads the cookies of a response into a CookieJar and sends a jar's cookies with a request.
 */
public class CookieClient {

    /** Sets the Cookie header of a connection that has not been opened yet. */
    public void setCookies(HttpURLConnection conn, CookieJar cookieJar) {
        // An empty jar adds no Cookie header at all, rather than an empty one.
        if (cookieJar.size() > 0) {
            conn.setRequestProperty("Cookie", cookieJar.toHeaderValue());
        }
    }

    /** The name=value pairs of the response's Set-Cookie headers; their attributes are dropped. */
    public CookieJar getCookies(HttpURLConnection conn) {
        CookieJar cookieJar = new CookieJar();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key; header names are matched
            // without regard to case.
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String setCookie : header.getValue()) {
                // Only the part before the first ';' is kept, so "sid=ab; Path=/" gives sid=ab.
                String pair = setCookie.split(";", 2)[0];
                int eq = pair.indexOf('=');
                // eq > 0 drops entries with no '=' and entries with an empty name.
                if (eq > 0) {
                    cookieJar.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookieJar;
    }
}

package com.eltator.mobile.statistics.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The Apache HTTP client used by GetDataImpl.
 */
public class NetworkImpl {

    public static HttpClient getHttpClient(Context context) {
        // Builds a new client with HttpClients defaults on every call.
        return HttpClients.createDefault();
    }
}

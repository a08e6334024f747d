// Stand-in for Google Mobile Ads' ResponseInfo: the adapter that served the ad and the response
// extras (empty here: the stand-in has no mediation groups or A/B tests).
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Lacks the SDK's response id and adapter list.
 */
public final class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    private final Bundle responseExtras = new Bundle();

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public Bundle getResponseExtras() {
        return responseExtras;
    }
}

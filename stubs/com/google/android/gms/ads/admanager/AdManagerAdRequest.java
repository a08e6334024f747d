// Stand-in for Google Mobile Ads' AdManagerAdRequest; the stand-in's ad requests carry nothing.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    /**
     * No targeting setters, unlike the SDK's Builder.
     */
    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}

// Stand-in for Twitter Kit's TwitterAuthConfig (com.twitter.sdk.android.core).
// Twitter Kit is discontinued and Twitter can't be had here; the config only holds the app's keys.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /** The request code of Twitter Kit's login screen. */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}

// Stand-in for Twitter Kit's Twitter entry point (com.twitter.sdk.android.core).
// Twitter Kit is discontinued and Twitter can't be had here; initialize only keeps the config.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}

// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android.tweetcomposer).
// Twitter Kit is discontinued and Twitter can't be had here; show opens no composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;

public class TweetComposer {
    private TweetComposer() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public void show() {
        }
    }
}

// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android.tweetcomposer).
// Twitter Kit is discontinued; as Twitter Kit does without the Twitter app, show opens Twitter's
// web tweet composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public void show() {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/intent/tweet?text=&url=")));
        }
    }
}

// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity).
// Twitter Kit is discontinued and Twitter can't be had here. authorize starts the login screen for
// result (request code 140); when the app hands that result to onActivityResult, the account a test
// has put in with putAccount is signed in if the result is RESULT_OK and the callback gets success.
// Any other result, or no account put in, is a failure "request was canceled" (the text TwitterControl
// checks). The login in progress is shared by all clients.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    /** The login screen that stands in for Twitter's. */
    private static final String LOGIN_ACTIVITY = "com.twitter.sdk.android.core.identity.StandInLoginScreen";

    private static TwitterSession account;
    private static Callback<TwitterSession> pending;

    /** Puts in the Twitter account that the login screen will sign in (replaces an earlier one). */
    public static synchronized void putAccount(long userId, String userName, String token, String secret) {
        account = new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        synchronized (TwitterAuthClient.class) {
            pending = callback;
        }
        activity.startActivityForResult(new Intent().setClassName(activity, LOGIN_ACTIVITY),
                TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback;
        TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || pending == null) {
                return;
            }
            callback = pending;
            pending = null;
            session = resultCode == Activity.RESULT_OK ? account : null;
        }
        if (session != null) {
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}

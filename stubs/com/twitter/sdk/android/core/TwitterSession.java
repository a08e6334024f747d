// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core): a signed-in account.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;
    private final TwitterAuthToken authToken;

    /**
     * Keeps a null token, while Twitter Kit throws IllegalArgumentException for one.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}

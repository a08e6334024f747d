// Stand-in for the Facebook SDK's FacebookCallback (com.facebook): how login and share results
// reach the app.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

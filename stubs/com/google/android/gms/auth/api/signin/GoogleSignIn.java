// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin).
// Google sign-in can't be had here. It signs in only the account a test has put in with
// putAccount, and only when the sign-in screen answered with data; otherwise it reports a cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** Puts in the Google account that the sign-in screen will sign in (replaces an earlier one). */
    public static synchronized void putAccount(String id, String idToken, String email) {
        account = new GoogleSignInAccount(id, idToken, email);
    }

    /**
     * Options are ignored; the SDK gives the account only the fields the options request.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The sign-in screen's answer, as Auth.GoogleSignInApi hands it out. Only the result's data
     * reaches this (the app passes no result code): the real screen finishes with RESULT_OK and
     * data, a backed-out screen with RESULT_CANCELED and none. So data present means RESULT_OK:
     * the put-in account is signed in; no data, or no account put in, is a cancel (12501).
     */
    public static synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "cancelled"));
        }
        return new GoogleSignInResult(account, new Status(0, null));
    }
}

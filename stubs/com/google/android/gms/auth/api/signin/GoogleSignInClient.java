// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin).
// Google sign-in can't be had here; it hands out the intent of the sign-in screen, whose result
// GoogleSignIn answers, and signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** The sign-in screen that stands in for Google's. */
    private static final String SIGN_IN_ACTIVITY = "com.google.android.gms.auth.api.signin.StandInSignInScreen";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The intent to start for result; its result goes to Auth.GoogleSignInApi.getSignInResultFromIntent. */
    public Intent getSignInIntent() {
        return new Intent().setClassName(activity, SIGN_IN_ACTIVITY);
    }

    /** Signs out; the task is already complete. */
    public Task<Void> signOut() {
        // Does nothing; the SDK's signOut clears the cached signed-in account.
        return new Task<>(null);
    }
}

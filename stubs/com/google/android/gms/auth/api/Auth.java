// Stand-in for Google Play services' Auth entry point (com.google.android.gms.auth.api.Auth).
// Google sign-in can't be had here; GoogleSignInApi reads the sign-in result as GoogleSignIn answers it.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = GoogleSignIn::getSignInResultFromIntent;

    private Auth() {
    }
}

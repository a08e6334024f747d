// Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin).
// Google sign-in can't be had here; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Only this method; the SDK's interface also signs in and out.
 */
public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}

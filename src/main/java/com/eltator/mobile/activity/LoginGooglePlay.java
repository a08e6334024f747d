/*
 * Wraps Google Sign-In for the host activity. Constructing an instance stores the activity in a
 * static field, builds a sign-in client that asks for email, profile and id, and checks whether
 * Play services are available. login opens the sign-in screen for result under RC_SIGN_IN, so the
 * host's onActivityResult must match that code; if the availability check failed, it shows a toast
 * instead. The client, activity and flag are static, so the most recently constructed instance
 * decides which activity later calls use.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

public class LoginGooglePlay {

    private String TAG = "LoginGooglePlay";

    /**
     * The host's onActivityResult has to compare against this value to pick up the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001; //google play
    public static LoginGooglePlay instent;
    /**
     * Starts true and is only ever cleared by initgoogleAvailability, so once false, login and
     * signOut stay inactive for the process.
     */
    public static boolean googleserviceFlag = true;
    private static GoogleSignInClient mGoogleSignInClient;
    private static GoogleApiClient mgoogleApiClient;
    public static Activity mActivity;
    private GoogleApiAvailability googleApiAvailability;

    public LoginGooglePlay(Activity activity) {
        mActivity = activity;
        init();
        initgoogleAvailability();

    }

    /**
     * Prefers the last stored activity and otherwise falls back to UtilCom's; init also assigns
     * instent during construction.
     */
    public static LoginGooglePlay getInstent() {
        if (instent == null) {
            if (mActivity != null) {
                instent = new LoginGooglePlay(mActivity);
            } else {
                instent = new LoginGooglePlay(UtilCom.getInfo().getActivity());
            }
        }
        return instent;
    }

    public void init() {
        Log.v(TAG, "init");
        // Any construction, not only getInstent, replaces the shared instance.
        instent = this;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    public void initgoogleAvailability() {
        googleApiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
        Log.d("resultCode: ", resultCode + "---");
        // Any result other than SUCCESS disables sign-in.
        if (resultCode != ConnectionResult.SUCCESS) {
            googleserviceFlag = false;
        }
    }

    public void login() {
        if (googleserviceFlag) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            ToastUtils.toastShow(mActivity, mActivity.getString(UtilCom.getIdByName("string", "tw_google_no_server")));
        }
    }

    public static void signIn() {
    }

    public static void signOut() {
        Log.v("LoginGooglePlay", "signOut0");
        if (googleserviceFlag && mGoogleSignInClient != null) {
            try {
                // The completion listener is tied to UtilCom's activity rather than mActivity; the
                // Throwable catch keeps sign-out failures from propagating.
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(UtilCom.getInfo().getActivity(), new OnCompleteListener<Void>() {
                            public void onComplete(Task<Void> task) {
                                Log.v("LoginGooglePlay", "signOut");
                            }
                        });
            } catch (Throwable e) {
                Log.v("LoginGooglePlay", "signOut error");
            }
        }
    }
}

// Stand-in for the Facebook SDK's LoginManager (com.facebook.login).
// Facebook login can't be had here. A login starts the login screen for result (request code
// CallbackManager.LOGIN_REQUEST_CODE); when the app hands that result to CallbackManager, the
// account a test has put in with putAccount is signed in if the result is RESULT_OK, and the
// registered callback gets onSuccess. Any other result, or no account put in, is onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** The login screen that stands in for Facebook's. */
    private static final String LOGIN_ACTIVITY = "com.facebook.login.StandInLoginScreen";

    private static final LoginManager INSTANCE = new LoginManager();

    private static String accountUserId;
    private static String accountToken;
    private static String accountName;

    private LoginBehavior loginBehavior;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Puts in the Facebook account that the login screen will sign in (replaces an earlier one). */
    public static void putAccount(String userId, String token) {
        putAccount(userId, token, null);
    }

    public static synchronized void putAccount(String userId, String token, String name) {
        accountUserId = userId;
        accountToken = token;
        accountName = name;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Never calls onError; the SDK reports login failures there.
                LoginResult result = finishLogin(resultCode);
                if (result == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(result);
                }
                return true;
            }
        });
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity, permissions);
    }

    /**
     * Takes any permissions, unlike the SDK, which throws when read permissions are passed here.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void startLogin(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        if (loginBehavior != null) {
            intent.putExtra("login_behavior", loginBehavior.name());
        }
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    /** Signs in the put-in account on RESULT_OK; null (a cancel) otherwise. */
    private static synchronized LoginResult finishLogin(int resultCode) {
        if (resultCode != Activity.RESULT_OK || accountUserId == null) {
            return null;
        }
        AccessToken token = new AccessToken(accountToken, accountUserId);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(accountUserId, accountName));
        return new LoginResult(token);
    }
}

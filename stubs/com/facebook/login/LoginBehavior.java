// Stand-in for the Facebook SDK's LoginBehavior (com.facebook.login); see LoginManager.
package com.facebook.login;

/**
 * Only WEB_ONLY; the SDK's enum has more behaviors.
 */
public enum LoginBehavior {
    WEB_ONLY
}

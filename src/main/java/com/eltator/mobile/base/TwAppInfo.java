/*
 * A plain holder for the game's activity, context, app id, app key, store name and SDK version,
 * each with a getter and setter. Nothing is checked or derived, so every getter returns null until
 * its own setter has run.
 */
package com.eltator.mobile.base;

import android.app.Activity;
import android.content.Context;

/**
 * The game's activity and app settings, as given to TwControlCenter.inital.
 */
public class TwAppInfo {
    private Activity activity;
    /**
     * Kept apart from activity: setting the activity does not fill this field, and setting this
     * does not fill the activity.
     */
    private Context ctx;
    private String appId;
    private String appKey;
    private String appStore;
    private String sdkVersion;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}

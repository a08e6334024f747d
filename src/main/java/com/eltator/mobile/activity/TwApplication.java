/*
 * Hands the Application to TwUtilCenter at process start, before any activity is created.
 */
package com.eltator.mobile.activity;

import android.app.Application;

import com.eltator.mobile.utils.TwUtilCenter;

public class TwApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TwUtilCenter.getInstance().applictionCreate(this);
    }
}

/*
 * Application subclass that stores itself in a static field during onCreate, so GetInstance
 * returns the running application, or null if called before onCreate.
 */
package com.LanvaVia.Game;

import android.content.Context;
import android.content.res.Configuration;

import com.eltator.mobile.activity.TwApplication;

public class U8App extends TwApplication {

    private static U8App instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static U8App GetInstance(){
        return instance;
    }
}

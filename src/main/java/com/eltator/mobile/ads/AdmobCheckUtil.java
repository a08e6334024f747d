/*
 * Decides whether ads may be used: the "openAds" value must equal "1" and the AdMob MobileAds
 * class must load by reflection. A lazily created singleton caches the loaded Class, so the lookup
 * is repeated only until it succeeds.
 */
package com.eltator.mobile.ads;

import android.app.Activity;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.statistics.util.Util;

public class AdmobCheckUtil {
    private Class adMobClass;
    private Class vungleAdsClass;
    private Class appLoginAdsClass;
    private static AdmobCheckUtil instance;

    public static AdmobCheckUtil getInstance() {

        if (instance == null) {
            instance = new AdmobCheckUtil();
        }
        return instance;
    }

    /**
     * 检查Admob广告是否存在
     */
    public boolean hasAdmobClass() {
        boolean result = false;
        try {
            if (adMobClass == null) {
                // When the library is absent this throws ClassNotFoundException, which the catch
                // below turns into false. The next call tries again.
                adMobClass = Class.forName("com.google.android.gms.ads.MobileAds");
            }
            if (adMobClass != null) {
                result = true;
            } else {
                result = false;
            }

        } catch (Exception e) {

            Log.dDebug("AdmobCheckUtil not found " + e.getMessage());
            result = false;
        }
        return result;
    }

    public boolean checkCanUse(Activity activity){
        // The string check runs first, so the reflection lookup is skipped whenever the switch is
        // not "1".
        return "1".equals(Util.getString(activity,"openAds"))&& hasAdmobClass();
    }
}

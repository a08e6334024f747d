package com.eltator.mobile.base;

import android.app.Activity;

import com.eltator.mobile.utils.UtilCom;

/**
 * Device facts sent with the common request params.
 */
public class PhoneBaseInfoHelper {

    /**
     * The network type sent as "mnos", as UtilCom reads the current network.
     */
    public static String getNetWorkType(Activity activity) {
        return UtilCom.getCurrentNetworkType(activity);
    }
}

/*
 * Lazily created single instance that starts an in-app purchase: showGffqType sets
 * TwPlatform.CTRL_TYPE to 1, then hands the activity, SKU id and pay parameters to
 * GooglePlay.buyInApp.
 */
package com.eltator.mobile.utils;

import android.app.Activity;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.net.model.TwPayParams;

public class TwGffqControl {
    private static TwGffqControl twGffqControl;

    public static TwGffqControl getInstance() {
        if (twGffqControl == null) {
            twGffqControl = new TwGffqControl();
        }
        return twGffqControl;
    }

    public void selectGffqType(Activity activity, String skuId, TwPayParams payParams){}

    //当用户直接下单支付
    public void showGffqType(Activity activity, String skuId, TwPayParams payParams){
        // The flag is written before the purchase call, so code reading CTRL_TYPE during the
        // purchase already sees 1.
        TwPlatform.CTRL_TYPE=1;
        GooglePlay.getInstance().buyInApp(activity,skuId,payParams);
    }

}

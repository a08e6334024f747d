/*
 * String constants that name the ad platforms, one upper-case constant per platform.
 */
package com.eltator.mobile.ads;

public class AdConstans {

    /**
     * 广告平台--facebook常量
     */
    public static final String FACEBOOK = "FACEBOOK";
    /**
     * 广告平台--huawei常量
     */
    public static final String HUAWEI = "HUAWEI";
    /**
     * 广告平台--admob常量
     */
    public static final String ADMOB = "ADMOB";
}

/*
 * Holds the SDK version string that TwUtilCenter.applictionCreate copies into
 * TwBaseInfo.gsdkVersion.
 */
package com.eltator.mobile.utils;

public class SDKVersionConstant {
    public static final String sdk_version = "v1.6.6";

}

package com.eltator.mobile.utils;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;

/**
 * Common data put in front of each pay log line sent to the server.
 */
public class CommomUploadData {

    /** The signed-in user, the device and the SDK version, e.g. "uid is 1 uname is a model is ... ". */
    public static String getCommomPayLogDataS() {
        // Ends with a space so the log text can follow it directly. A null uid or name prints as
        // "null".
        return "uid is " + TwUserInfo.getInstance().getUid()
                + " uname is " + TwUserInfo.getInstance().getUserName()
                + " model is " + UtilCom.getPhoneModel()
                + " os is " + UtilCom.getOSVersion()
                + " sdk is " + TwBaseInfo.gsdkVersion + " ";
    }
}

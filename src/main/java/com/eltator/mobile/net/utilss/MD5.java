package com.eltator.mobile.net.utilss;

import com.eltator.mobile.statistics.util.Util;

/**
 * MD5 of a string's UTF-8 bytes as lower-case hex.
 */
public class MD5 {

    public static String getMD5String(String s) {
        // Gives the same hash as TWEncryptUtils.md5, since both call Util.MD5Calc.
        return Util.MD5Calc(s);
    }
}

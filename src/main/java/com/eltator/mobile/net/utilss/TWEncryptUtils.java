package com.eltator.mobile.net.utilss;

import com.eltator.mobile.statistics.util.Util;

/**
 * Hashes used to sign requests.
 */
public class TWEncryptUtils {

    /** MD5 of the UTF-8 bytes as lower-case hex. */
    public static String md5(String s) {
        // Gives the same result as MD5.getMD5String. Request signatures rely on this lower-case
        // hex form.
        return Util.MD5Calc(s);
    }
}

package com.eltator.mobile.net.utilss;

/**
 * String checks.
 */
public class StringHelper {

    /** True when the string has a character other than whitespace. */
    public static boolean isNotBlank(String s) {
        // Null, empty and space-only strings give false. trim only strips characters up to U+0020.
        return s != null && !s.trim().isEmpty();
    }
}

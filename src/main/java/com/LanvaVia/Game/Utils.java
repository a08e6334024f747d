/*
 * Provides logging switched by showLog, which writes at info level under one fixed tag despite the
 * Loge name, and looks up string resources by a dotted name.
 */
package com.LanvaVia.Game;

import android.content.Context;
import android.util.Log;

public class Utils {
    static String tag = "LanvaVia";
    static boolean showLog = true;

    public static void Loge(String msg, String detail) {
        if (showLog) {
            Log.i(tag, msg + "  " + detail);
        }
    }

    // name has the form "R.<type>.<entry>"
    private static int getIdentifier(Context context, String name) {
        int identifier = 0;
        if (name != null) {
            // The limit of 3 keeps further dots in the entry, so R.string.app.title gives type
            // string and entry app.title; fewer than three parts leave 0.
            String[] names = name.split("\\.", 3);
            if (names.length == 3) {
                identifier = context.getResources().getIdentifier(names[2], names[1], context.getPackageName());
            }
        }
        return identifier;
    }

    public static String getResourceString(Context context, String name) {
        try {
            return context.getResources().getString(getIdentifier(context, name));
        } catch (Throwable e) {
            Loge("get resource string fail:" + name, e.getMessage());
            return "";
        }
    }

}

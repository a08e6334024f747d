package com.eltator.mobile.utils;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class AppInfoUtils {

    /** The id of the resource of the given type ("id", "drawable", ...) and name; 0 if absent. */
    public static int getStaticId(Context context, String name, String type) {
        // Note the order: UtilCom takes the type before the name.
        return UtilCom.getIdByName(context, type, name);
    }
}

package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.net.status.TwBaseInfo;

/**
 * The SDK's account and settings store (SharedPreferences), despite its name.
 */
public class ImageUtils {
    /**
     * A separate file from TwSPUtils's "eltator_sp_data". A key written in one is not seen by the
     * other.
     */
    private static final String PREFS_NAME = "eltator_config";
    /** Key of the saved account list written by writeAccount. */
    private static final String ACCOUNT_LIST_KEY = "eltator_account_list";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply writes to disk in the background, unlike TwSPUtils, which commits at once.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /** Returns "" when the key is not set, never null. */
    public static String getStringKeyForValue(Context context, String key) {
        String value = getPrefs(context).getString(key, "");
        // Keeps the promise of a non-null result even if the store hands back null.
        return value == null ? "" : value;
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // An unset key reads as false, the same as a stored false.
        return getPrefs(context).getBoolean(key, false);
    }

    public static int getIntKeyForValue(Context context, String key) {
        // An unset key reads as 0, the same as a stored 0.
        return getPrefs(context).getInt(key, 0);
    }

    /**
     * Saves the JSON list of remembered accounts, using the SDK's context (the game activity, or
     * the context given at init when there is none yet).
     */
    public static void writeAccount(String json) {
        Context context = UtilCom.getInfo().getCtx();
        if (context == null) {
            context = TwBaseInfo.gContext;
        }
        if (context == null) {
            // With no context at all, the account list is not saved and the caller is not told.
            return;
        }
        setSharePreferences(context, ACCOUNT_LIST_KEY, json);
    }
}

package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The SDK's store for role data, flags and the init domain list (SharedPreferences). Writes are
 * committed at once, so a value put just before the process dies (the crash log) is kept.
 */
public class TwSPUtils {
    private static final String PREFS_NAME = "eltator_sp_data";
    private static final String DOMAIN_INFO_KEY = "eltator_domain_info";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; any other value is
     * stored as its toString(), and null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value == null || value instanceof String) {
            // A null value goes through putString, and the store removes the key for a null.
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double is stored as text, e.g. 1.5 becomes "1.5". Reading it back needs a String
            // default.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously and blocks the calling thread until the disk write ends.
        editor.commit();
    }

    /**
     * Reads the value as the type of defaultValue and returns defaultValue when the key is not
     * set. With a String default the result is never null.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPrefs(context);
        // The type comes from defaultValue alone. Reading a key stored as another type makes
        // SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default becomes "", so the result is still never null.
        String def = defaultValue == null ? "" : defaultValue.toString();
        String value = sp.getString(key, def);
        return value == null ? def : value;
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    /**
     * Keeps the backup API domains that init sends (member_dom_arr: base URLs separated by
     * commas).
     */
    public static void putDomainInfo(Context context, String domains) {
        // Stored as given, with no check of its format.
        put(context, DOMAIN_INFO_KEY, domains);
    }

    /** The kept domains, trimmed and in order; empty when none were kept. */
    public static ArrayList<String> getDomainInfo(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String domains = getPrefs(context).getString(DOMAIN_INFO_KEY, "");
        if (domains == null) {
            return list;
        }
        // Example: " a.com, ,b.com" gives [a.com, b.com]. An empty string splits to one blank
        // part, which is skipped.
        for (String domain : domains.split(",")) {
            domain = domain.trim();
            if (!domain.isEmpty()) {
                list.add(domain);
            }
        }
        return list;
    }
}

package com.eltator.mobile.utils;

import com.google.gson.Gson;

/**
 * JSON to object, on Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Returns null when the text is not valid JSON for the class. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Null or empty text also gives null, with no exception.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}

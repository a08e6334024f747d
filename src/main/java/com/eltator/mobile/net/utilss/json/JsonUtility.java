package com.eltator.mobile.net.utilss.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to an object of a given type, on Gson.
 */
public class JsonUtility {

    /** The object of the type (see ReflectionUtils.discoverType) that the JSON describes. */
    public static Object createStrongObjectFromJSON(Type type, String json) {
        // A new Gson on each call. Gson's exception on malformed JSON reaches the caller, because
        // nothing catches it here.
        return new Gson().fromJson(json, type);
    }
}

package com.eltator.mobile.net.utilss.reflection;

import java.lang.reflect.Type;

/**
 * Type lookups for JsonUtility.
 */
public class ReflectionUtils {

    /** The type to build from JSON for the class: the class itself. */
    public static Type discoverType(Class<?> clazz) {
        // A raw Class, so it carries no generic element type such as the T of List<T>.
        return clazz;
    }
}

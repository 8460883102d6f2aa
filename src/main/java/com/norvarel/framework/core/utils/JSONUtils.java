/*
 * Wraps one shared Gson instance for parsing and writing JSON, turning parse failures into null.
 */
package com.norvarel.framework.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through gson; a string that does not map to the type gives null.
 */
public class JSONUtils {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T toObj(String json, Class<T> clazz) {
        return toObj(json, (Type) clazz);
    }

    public static <T> T toObj(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> toListObj(String json, Class<T> clazz) {
        // A parameterized List type makes Gson build elements of clazz rather than generic maps.
        return toObj(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJSON(Object obj) {
        // There is no guard here, and a null object gives the text "null".
        return GSON.toJson(obj);
    }
}

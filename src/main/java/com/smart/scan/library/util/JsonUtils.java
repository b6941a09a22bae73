/*
 * Wraps one shared Gson instance for converting objects to JSON and back. Every read path goes
 * through fromJson(String, Type), which returns null for null or empty text and for malformed
 * JSON. The other methods are aliases, or they build the Type for lists and string maps.
 */
package com.smart.scan.library.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers. Reading returns null for empty or unparsable text instead of throwing.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        // TextUtils.isEmpty treats null and "" alike; both give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String convert2Json(Object object) {
        return toJson(object);
    }

    public static String convertToJson(Object object) {
        return toJson(object);
    }

    public static <T> T convertFromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // TypeToken.getParameterized builds List<clazz> at runtime, so Gson creates elements of
        // clazz instead of generic maps.
        return fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static Map<String, String> toStringMap(String json) {
        // The anonymous subclass captures the full generic type Map<String, String>, which a Class
        // argument can't express.
        return fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}

/*
 * Static facade over SharedPreferences: each call resolves a file by name through sp, opens it in
 * private mode and reads or writes one key. Overloads without a name use the default file. Objects
 * and maps are stored as a JSON string through JsonUtils and parsed back on read. The context
 * comes from init when it has run and from ChannelUtil otherwise, so one of the two must be set
 * before any access.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * SharedPreferences access: one default file, or a named file given as the first argument.
 * Objects and maps are stored as JSON.
 */
public class PreferenceUtil {

    private static final String DEFAULT_NAME = "scan_preferences";
    /**
     * Holds the application context when one is available, so a passed Activity is not kept alive
     * by the static field.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Falls back to the given context itself when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences sp(String name) {
        // Resolved on every call, so access works once either init or ChannelUtil.init has run;
        // with neither set, this throws NullPointerException.
        Context context = appContext != null ? appContext : ChannelUtil.getContext();
        // The system keeps one instance per file name, so repeated calls don't reload the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Has no default-file overload; callers always pass the file name.
     */
    public static boolean contains(String name, String key) {
        return sp(name).contains(key);
    }

    public static void remove(String key) {
        remove(DEFAULT_NAME, key);
    }

    public static void remove(String name, String key) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // sees the change.
        sp(name).edit().remove(key).apply();
    }

    /**
     * Same result as getString(key, defValue) on the default file.
     */
    public static String get(String key, String defValue) {
        return getString(DEFAULT_NAME, key, defValue);
    }

    public static void put(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static String getString(String key, String defValue) {
        return getString(DEFAULT_NAME, key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(DEFAULT_NAME, key, defValue);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT_NAME, key, value);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        return sp(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        // Always uses the default file; there is no named-file overload for longs.
        return sp(DEFAULT_NAME).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp(DEFAULT_NAME).edit().putLong(key, value).apply();
    }

    /**
     * Returns null when nothing is stored or the stored text is not a JSON object of the class.
     */
    public static <T> T getObject(String name, String key, Class<T> clazz) {
        // Passing null as the default lets a missing key reach fromJson as null, which returns
        // null without parsing.
        return JsonUtils.fromJson(getString(name, key, null), clazz);
    }

    public static void putObject(String name, String key, Object value) {
        // A null value is stored as the JSON text null, which reads back as null.
        putString(name, key, JsonUtils.toJson(value));
    }

    public static Map<String, String> getMap(String name, String key) {
        // Parsed as the same Map<String, String> type that putMap stores, so a map written by
        // putMap reads back as an equal map.
        return JsonUtils.fromJson(getString(name, key, null), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void putMap(String name, String key, Map<String, String> map) {
        putString(name, key, JsonUtils.toJson(map));
    }
}

/*
 * Reads and writes strings in one private SharedPreferences file named feedback_sdk. Writes use
 * apply, so the new value is visible to reads at once and is saved to disk in the background.
 */
package com.welvalor.sdk.util;

import android.content.Context;

/**
 * The feedback module's own preferences.
 */
public final class PrefsHelper {
    private static final String FILE = "feedback_sdk";

    private PrefsHelper() {
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

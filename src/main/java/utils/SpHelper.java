/*
 * Stores the permission module's booleans in a private SharedPreferences file named e_permission,
 * separate from the feedback module's file, and always through the application context from
 * AppContext.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.scan.os.AppContext;

/**
 * The permission SDK's own preferences.
 */
public class SpHelper {
    private static final String FILE = "e_permission";

    private static SharedPreferences prefs() {
        // The file is looked up on every call, with no field holding it, so a caller needs no
        // Context of its own.
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}

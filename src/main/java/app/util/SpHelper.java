/*
 * Keeps a running count of overlay probe failures in the file OverlayPermissionSteps uses.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Overlay permission preferences.
 */
public class SpHelper {
    /** Counts the times the overlay probe window could not be shown. */
    public static void recordOverlayFailure(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(OverlayPermissionSteps.FILE, Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first failure stores 1 and each later one adds 1.
        prefs.edit().putInt("overlay_failures", prefs.getInt("overlay_failures", 0) + 1).apply();
    }
}

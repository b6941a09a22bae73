/*
 * Each public method writes one fixed step name through record, which overwrites the previous step
 * and its time, so the file only ever holds the latest step.
 */
package app.util;

import android.content.Context;

/**
 * Records the steps of the overlay permission check and request: the last step and when it
 * happened, in the overlay preferences.
 */
public class OverlayPermissionSteps {
    /**
     * Package-private so SpHelper writes its failure count into the same file.
     */
    static final String FILE = "overlay_permission";

    /**
     * A null context is ignored; apply writes in the background, and the time is wall-clock
     * milliseconds.
     */
    private static void record(Context context, String step) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("last_step", step)
                .putLong("last_step_time", System.currentTimeMillis())
                .apply();
    }

    public static void onRequest(Context context) {
        record(context, "request");
    }

    /**
     * Step names for a check: check_start, check_granted and check_denied.
     */
    public static void onCheckStart(Context context) {
        record(context, "check_start");
    }

    public static void onCheckGranted(Context context) {
        record(context, "check_granted");
    }

    public static void onCheckDenied(Context context) {
        record(context, "check_denied");
    }

    /**
     * Step names for a request's outcome: result_granted and result_denied.
     */
    public static void onResultGranted(Context context) {
        record(context, "result_granted");
    }

    public static void onResultDenied(Context context) {
        record(context, "result_denied");
    }
}

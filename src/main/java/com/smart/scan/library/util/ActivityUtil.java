/*
 * Liveness checks for activities and contexts. Every variant ends in isActivityInvalid;
 * isUnavailable first unwraps context wrappers to reach an activity if there is one.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtil {

    /**
     * True for a null activity or one that is finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Returns exactly what isActivityInvalid returns, as does isDestroyed.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }

    /**
     * A null context, or one that wraps an activity that is gone.
     */
    public static boolean isUnavailable(Context context) {
        // Walks the base-context chain until it reaches an Activity or a non-wrapper. Stopping on
        // a null or self-referencing base keeps the loop from ending on null or spinning forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        // A context that is not an activity, such as the application, counts as available.
        return context == null || (context instanceof Activity && isActivityInvalid((Activity) context));
    }
}

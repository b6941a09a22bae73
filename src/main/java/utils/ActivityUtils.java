/*
 * A static check used before showing UI on an activity; a null activity counts as not alive.
 */
package utils;

import android.app.Activity;

public class ActivityUtils {
    /** True while the activity can still show dialogs: not null, not finishing, not destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

/*
 * Reads the app's display label from its ApplicationInfo through the package manager, and returns
 * "" when there is no label.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfo {
    /** The app's label as the system shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // A null label becomes "", so callers can always build text from the result.
        return label == null ? "" : label.toString();
    }
}

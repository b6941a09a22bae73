/*
 * Sends the user to this app's page in the system draw-over-other-apps settings.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the app may be allowed to draw over other apps.
 */
public class OverlaySettings {
    /**
     * callbackId is used as the request code, so the activity's onActivityResult receives it when
     * the user comes back.
     */
    public static void open(Activity activity, int callbackId) {
        // The package URI opens the page for this app only instead of the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, callbackId);
    }
}

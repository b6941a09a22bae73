/*
 * Reads the status bar height from the framework dimension and pads a view by that height. Also
 * switches the status bar icon colour through system UI flags on the activity's decor view.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class StatusBarUtil {

    /**
     * Status bar height in px, from the system dimension.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // The dimension is looked up by name in the android package; an id of 0 means it wasn't
        // found, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Light (white) status bar text and icons when lightFont, dark ones otherwise.
     */
    public static void setLightStatusBarFont(Activity activity, boolean lightFont) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightFont) {
            // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light icons and setting it gives dark
            // ones; the bit operations keep every other flag on the decor view.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Moves a title bar below the status bar by adding its height to the top padding.
     */
    public static void fitStatusBar(View view) {
        if (view != null) {
            // Adds to the existing top padding, so calling it twice on the same view pads it
            // twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}

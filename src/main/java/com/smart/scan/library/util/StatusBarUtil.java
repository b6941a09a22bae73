package com.smart.scan.library.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * Status bar helpers for activities drawn under the status bar.
 */
public class StatusBarUtil {

    /**
     * Light (white) status bar text and icons when true, dark ones when false.
     */
    public static void setLightStatusBarFont(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Moves the view's content below the status bar by adding its height to the top padding.
     */
    public static void fitStatusBar(View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * The status bar height in pixels.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

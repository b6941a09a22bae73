/*
 * Status bar helpers for the screens built on BaseActivity: one lets content draw under a
 * transparent status bar, and the other picks dark or light status bar text from a boolean.
 */
package utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.smart.scan.library.util.StatusBarUtil;

/**
 * Status bar helpers of the screens built on BaseActivity.
 */
public class StatusBarUtils {
    /** Lays the content under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // The new flags are OR-ed onto the current ones, so other system UI flags already set on
        // the decor view stay in place.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar text and icons when darkMode, light ones otherwise. */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // darkMode is inverted when passed, because the helper's flag asks for a light font, while
        // true here means dark text.
        StatusBarUtil.setLightStatusBarFont(activity, !darkMode);
    }
}

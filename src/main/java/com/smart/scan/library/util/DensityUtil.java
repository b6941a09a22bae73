/*
 * Converts between dp and pixels using display density, from either the system's metrics or a
 * given context's.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Width in pixels from the system display metrics, independent of any activity.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

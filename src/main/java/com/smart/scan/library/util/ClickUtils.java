/*
 * Global click debounce shared by every caller in the process.
 */
package com.smart.scan.library.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL = 500;
    /**
     * 0 means no click has been accepted yet, so the very first click always passes.
     */
    private static long lastClickTime;

    /**
     * True when this click follows the last accepted one within 500 ms; such a click is dropped.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is monotonic, so wall-clock changes don't affect the interval. Clicks at
        // 1000 ms and 1300 ms drop the second; rejected clicks leave lastClickTime unchanged.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

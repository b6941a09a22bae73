/*
 * Keeps one timestamp shared by every caller, so a tap anywhere within 500 ms of the previous tap
 * counts as fast.
 */
package com.welvalor.sdk.f;

import android.os.SystemClock;

/**
 * Drops the second of two taps within half a second.
 */
public final class ClickUtils {
    private static long lastClick;

    private ClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call returns false. Taps at 1000 and 1400 ms give true; a tap at 2000 ms then
        // gives false, because the stamp moved to 1400.
        boolean fast = lastClick != 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}

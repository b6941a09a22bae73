/*
 * Ignores null events, as build returns without an action. Every other event goes to logcat at
 * info level, whether or not debug mode is on.
 */
package com.smart.scan.library.log.wlb;

import android.util.Log;

/**
 * Hands statistics events to the statistics log.
 */
public class StatisticReporter {
    private static final String TAG = "StatisticReporter";

    public static void report(StatisticEvent event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, event.toString());
    }
}

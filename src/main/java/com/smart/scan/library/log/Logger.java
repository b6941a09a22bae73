/*
 * Static logging gated on EnvConfig's debug flag. The flag is read on every call, so a change
 * takes effect on the next message. String.valueOf makes a null message print as "null".
 */
package com.smart.scan.library.log;

import android.util.Log;

import com.smart.scan.library.util.EnvConfig;

/**
 * Debug log: writes to logcat only while the library's debug mode is on.
 */
public class Logger {

    public static void log(String tag, String msg) {
        if (EnvConfig.isDebugMode()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (EnvConfig.isDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}

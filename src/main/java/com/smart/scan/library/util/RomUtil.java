/*
 * Reads fields of android.os.Build directly, with no caching or fallbacks.
 */
package com.smart.scan.library.util;

import android.os.Build;

/**
 * The ROM as the system build describes it.
 */
public class RomUtil {

    public static String getRomName() {
        return Build.MANUFACTURER;
    }

    public static int getRomCode() {
        // The platform API level, taken from Build.VERSION rather than from any ROM-specific
        // value.
        return Build.VERSION.SDK_INT;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getRomInfo() {
        return Build.FINGERPRINT;
    }
}

/*
 * Stand-in for ARCore's availability check (com.google.ar.core.ArCoreApk), which can't be had here:
 * ARCore counts as supported only where its service app (com.google.ar.core) is installed.
 */
package com.google.ar.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class ArCoreApk {

    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public enum Availability {
        UNSUPPORTED_DEVICE_NOT_CAPABLE(false),
        SUPPORTED_INSTALLED(true);

        private final boolean supported;

        Availability(boolean supported) {
            this.supported = supported;
        }

        public boolean isSupported() {
            return supported;
        }
    }

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    public Availability checkAvailability(Context context) {
        try {
            // Any installed version counts as supported; ARCore's check also weighs device
            // capability and APK age.
            context.getPackageManager().getPackageInfo("com.google.ar.core", 0);
            return Availability.SUPPORTED_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
        }
    }
}

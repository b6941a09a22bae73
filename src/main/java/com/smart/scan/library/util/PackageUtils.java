/*
 * Queries the package manager about installed packages and this app's manifest meta-data. Install
 * state, version code and version name all go through one private lookup. That lookup returns null
 * for a null context, an empty package name or an unknown package, and each public method maps the
 * null to false, 0 or "".
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    private static PackageInfo packageInfo(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            // Flags 0 requests basic package info, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * A string meta-data value of this app's manifest, or "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        // Unlike the lookups above, this one needs a non-null context; only NameNotFoundException
        // is caught.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A non-string value, such as an
            // integer, is turned into text by String.valueOf.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

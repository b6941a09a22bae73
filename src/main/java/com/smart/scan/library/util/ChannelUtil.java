/*
 * Holds static identity values that the app registers at start through init and the setters;
 * library code reads them back through the getters. The getters fall back where they can: the
 * package name to the application's own, the version name to the installed package info, and
 * strings to "" when unset. Until init runs, getContext returns null and the package-manager
 * lookups give 0 or "".
 */
package com.smart.scan.library.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * App identity for the library: the application context, package, version, channel and product
 * that the app sets at start.
 */
public class ChannelUtil {

    /**
     * Shared by getContext and getAppContext, which return the same object.
     */
    private static Application application;
    private static String appPackage;
    private static String version;
    private static String product;
    private static String appName;
    private static String defaultChannel;
    /**
     * Stored as given in milliseconds; 0 until setTimeout is called.
     */
    private static int timeout;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static void setAppPackage(String packageName) {
        appPackage = packageName;
    }

    public static void setVersion(String versionName) {
        version = versionName;
    }

    public static void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static void setProduct(String productName) {
        product = productName;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setDefaultChannel(String channel) {
        defaultChannel = channel;
    }

    /**
     * No channel is written into the package here, so the default channel is the channel.
     */
    public static String getChannel() {
        // Never null: an unset channel reads as "".
        return defaultChannel == null ? "" : defaultChannel;
    }

    public static String getPid() {
        // Returns the value stored by setProduct, or "" when it is unset.
        return product == null ? "" : product;
    }

    public static String getPackageName() {
        // A package set explicitly wins, so setAppPackage overrides what the application reports.
        if (!TextUtils.isEmpty(appPackage)) {
            return appPackage;
        }
        return application == null ? "" : application.getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 both before init and when the lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        // A version name set explicitly takes precedence over the installed package's versionName.
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        if (application == null) {
            return null;
        }
        try {
            // Flags 0 asks for basic package info only. Any failure, including
            // NameNotFoundException, becomes null.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

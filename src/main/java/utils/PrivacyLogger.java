/*
 * Builds short log lines about permission and privacy dialogs, naming the page, target and
 * activity. Every method goes through Logger.info, so nothing is written unless Logger debug is
 * on.
 */
package utils;

import android.app.Activity;

import log.Logger;

/**
 * Logs what the permission SDK's dialogs show and what the user clicks.
 */
public class PrivacyLogger {
    public static void logClick(Activity activity, String page, String target) {
        Logger.info("click " + page + " " + target + " in " + name(activity));
    }

    public static void logAgreed(Activity activity) {
        Logger.info("privacy agreed in " + name(activity));
    }

    public static void logShow(Activity activity, String page) {
        Logger.info("show " + page + " in " + name(activity));
    }

    public static void logPermissionShow(Activity activity, String permission, String page, int type, String category) {
        Logger.info("show " + page + " for " + permission + " (type " + type + ", " + category + ") in " + name(activity));
    }

    private static String name(Activity activity) {
        // Only the class's simple name is logged, and "null" stands in for a missing activity, so
        // logging never fails on a null activity.
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}

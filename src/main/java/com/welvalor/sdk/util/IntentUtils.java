/*
 * Stateless static helpers that wrap system services used by the feedback screens: connectivity,
 * keyboard, clipboard, file deletion and app launch. Each helper checks for a missing service or
 * empty input and then does nothing or returns false, so none of them throw for those cases.
 */
package com.welvalor.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Small system helpers of the feedback screens.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network has to be connected, not just present, to count as available.
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a null view there is no window token to use, so nothing is hidden.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        // Same as hideSoftKeyboard, kept as a second name.
        hideSoftKeyboard(activity, view);
    }

    /** Deletes the file at the path; nothing for null or empty. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The boolean result of delete is ignored, so a missing file or a failed delete makes
            // no difference to the caller.
            new File(path).delete();
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip is labelled "feedback"; when there is no clipboard service, nothing is
            // copied.
            manager.setPrimaryClip(ClipData.newPlainText("feedback", text));
        }
    }

    /** Launches the installed app; false when there is none. */
    public static boolean openApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

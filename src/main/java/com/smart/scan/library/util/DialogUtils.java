/*
 * Before it shows or dismisses a dialog, unwraps the dialog's context to an activity. It acts only
 * while that activity is neither finishing nor destroyed.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses a dialog only while its activity is alive.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        // Skipping a dialog that is already showing makes repeated show calls harmless.
        if (dialog != null && !dialog.isShowing() && isAlive(dialog)) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && isAlive(dialog)) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A dialog whose context is not an activity has no activity to outlive, so it is treated
        // as alive.
        return !(context instanceof Activity) || !ActivityUtil.isActivityInvalid((Activity) context);
    }
}

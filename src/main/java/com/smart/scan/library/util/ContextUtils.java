/*
 * Inverse of ActivityUtil.isUnavailable, so the same wrapper unwrapping and activity checks apply.
 */
package com.smart.scan.library.util;

import android.content.Context;

public class ContextUtils {

    /**
     * A non-null context that is not, or does not wrap, a finishing or destroyed activity.
     */
    public static boolean isContextValid(Context context) {
        return !ActivityUtil.isUnavailable(context);
    }
}

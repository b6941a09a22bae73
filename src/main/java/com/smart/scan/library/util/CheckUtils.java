/*
 * Stateless static predicates for null tests and bitmap usability.
 */
package com.smart.scan.library.util;

import android.graphics.Bitmap;

/**
 * Null and usability checks.
 */
public class CheckUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * A null or recycled bitmap.
     */
    public static boolean isInvalid(Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it counts as invalid just like null.
        return bitmap == null || bitmap.isRecycled();
    }
}

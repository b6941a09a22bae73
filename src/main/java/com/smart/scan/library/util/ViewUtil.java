/*
 * Removes every child from a container, and does nothing when given null.
 */
package com.smart.scan.library.util;

import android.view.ViewGroup;

public class ViewUtil {

    public static void clearChildren(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }
}

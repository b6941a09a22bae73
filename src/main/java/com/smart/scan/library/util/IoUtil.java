/*
 * Closes any Closeable, ignoring null and any exception thrown by close.
 */
package com.smart.scan.library.util;

import java.io.Closeable;

public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}

/*
 * A single static null test, with the same result as CheckUtils.isNull.
 */
package com.smart.scan.library.util;

public class NullChecks {

    public static boolean isNull(Object object) {
        return object == null;
    }
}

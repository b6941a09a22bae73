/*
 * Forwards tag and message unchanged to the matching Logger method.
 */
package com.smart.scan.library.util;

import com.smart.scan.library.log.Logger;

public class LogUtil {

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}

/*
 * Parses an int leniently, falling back to a default.
 */
package com.smart.scan.library.util;

public class NumberUtil {

    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42; letters or values
            // beyond int range give defValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}

/*
 * Lets an action through at most once per 500 ms. The time stamp is static and shared by every
 * caller, and a rejected call does not move it.
 */
package com.smart.scan.utils;

/**
 * 防抖处理
 */
public class DebounceUtils {
    private static long lastClickTime = 0;
    private static final long MIN_INTERVAL = 500;

    public static boolean isNotFastClick() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true; // 开始非快速点击处理
    }
}

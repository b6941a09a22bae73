/*
 * Static flags that the app sets through setDebugMode; isDebugMode returns the stored debug flag.
 */
package com.smart.scan.library.util;

/**
 * Build-wide switches for the library: debug output and test environment.
 */
public class EnvConfig {

    /**
     * false until setDebugMode is called.
     */
    private static boolean debugMode;
    private static boolean testEnv;

    public static void setDebugMode(boolean debug, boolean isTestEnv) {
        debugMode = debug;
        testEnv = isTestEnv;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}

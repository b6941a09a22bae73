/*
 * Static logging with a fixed tag: info lines are dropped unless setDebug(true) was called, and
 * error lines are always written.
 */
package log;

import android.util.Log;

/**
 * The permission SDK's log; info lines only while debug is on.
 */
public class Logger {
    private static final String TAG = "EPermission";
    /**
     * volatile, so a setDebug call on one thread is seen by log calls on other threads.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

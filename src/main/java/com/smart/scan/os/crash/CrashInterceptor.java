/*
 * Keeps the main thread alive after uncaught exceptions by running Looper.loop inside its own
 * catch-and-retry loop. installLooperGuard posts that loop onto the main looper. Each exception
 * escaping a pass is printed, offered to the optional handler, and then tested by shouldIgnore. If
 * the handler returns true, or shouldIgnore does not match, the loop simply restarts. A match
 * schedules a process exit after 100 ms while the loop keeps running.
 */
package com.smart.scan.os.crash;

import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;

import androidx.annotation.NonNull;

import com.smart.scan.library.thread.TaskExecutor;

public class CrashInterceptor {

    public interface UnCaughtExceptionHandler {
        boolean onHandleException(@NonNull Throwable throwable);
    }

    private static UnCaughtExceptionHandler handler;

    /**
     * Type checks come first: InflateException and OutOfMemoryError match regardless of message.
     * Otherwise it matches a message beginning with "Unable to start activity" or containing the
     * wrong-thread view access text. Null matches nothing.
     */
    public static boolean shouldIgnore(Throwable e) {
        if (e == null) {
            return false;
        } else if (e instanceof InflateException) {
            return true;
        } else if (e instanceof OutOfMemoryError) {
            return true;
        } else if (e.getMessage() != null && e.getMessage().startsWith("Unable to start activity")) {
            return true;
        } else if (e.getMessage() != null && e.getMessage().contains("Only the original thread that created a view hierarchy can touch its views")) {
            return true;
        } else {
            return false;
        }
    }

    public static void installLooperGuard() {
        // The posted runnable starts a nested Looper.loop inside the main loop, so later
        // exceptions unwind only as far as loopMainLooper's catch.
        new Handler(Looper.getMainLooper()).post(() -> loopMainLooper());
    }

    private static void exitApp() {
        System.exit(0);
    }

    // Keeps the main looper running after exceptions; exits shortly after for the matched ones
    private static void loopMainLooper() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                e.printStackTrace();
                if (handler != null && handler.onHandleException(e)) {
                    continue;
                }
                if (!shouldIgnore(e)) {
                    continue;
                }
                // exitApp runs on an IO thread 100 ms later; meanwhile the while loop restarts
                // Looper.loop, so messages keep being handled until the process exits.
                TaskExecutor.scheduleOnIo(() -> exitApp(), 100L);
            }
        }
    }

    /**
     * Static and shared by the whole process: a new call replaces the previous handler, and null
     * removes it.
     */
    public static void setExceptionHandler(UnCaughtExceptionHandler handler) {
        CrashInterceptor.handler = handler;
    }

}

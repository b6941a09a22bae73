/*
 * Runs environment setup on an IO thread at startup, then uses reflection on the runtime's
 * internal Daemons classes to switch off the finalizer watchdog. launchAsync posts one task. That
 * task names its thread, initializes EnvSwitcher under the class lock, and then applies the
 * watchdog change outside the lock. The reflection first clears the daemon's thread field and
 * falls back to invoking its stop method. Each reflection failure is printed and swallowed, so
 * startup carries on wherever these internals differ.
 */
package com.smart.scan.os;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.library.thread.TaskExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RuntimeTuner {
    private static final String tag = "Magician.MALike";

    private static final Object lock = new Object();

    static void applyWatchdogPatch() {
        disableFinalizerWatchdogSafely();
    }

    public static void launchAsync() {
        TaskExecutor.runOnIo(new Runnable() {
            @Override
            public void run() {
                // Locking RuntimeTuner.class serializes EnvSwitcher.init with ensureInit, which is
                // static synchronized on the same monitor.
                synchronized (RuntimeTuner.class) {
                    Thread.currentThread().setName("app-async-launcher");
                    EnvSwitcher.init(AppContext.getContext());
                }
                applyWatchdogPatch();
            }
        });
    }

    // Clears the FinalizerWatchdogDaemon's thread via reflection, or stops the daemon if that fails
    private static void disableFinalizerWatchdog() {
        try {
            Class<?> type = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = type.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // INSTANCE is a static field, so get(null) reads the daemon singleton.
            Object instance = field.get(null);
            try {
                Class<?> superClass = type.getSuperclass();
                if (superClass == null) {
                    return;
                }
                // The thread field is declared on the daemon's superclass, so it is looked up
                // there rather than on type.
                field = superClass.getDeclaredField("thread");
                field.setAccessible(true);
                field.set(instance, null);
            } catch (Throwable e) {
                e.printStackTrace();
                // Reached only when clearing the field failed; stop is also looked up on the
                // superclass and run on the same instance.
                try {
                    Class<?> superClass = type.getSuperclass();
                    if (superClass == null) {
                        return;
                    }
                    Method stopMethod = superClass.getDeclaredMethod("stop");
                    stopMethod.setAccessible(true);
                    stopMethod.invoke(instance);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    private static void disableFinalizerWatchdogSafely() {
        disableFinalizerWatchdog();
    }

    /**
     * Because it is synchronized on the class, a call waits while launchAsync's task holds the
     * lock during EnvSwitcher.init.
     */
    public static synchronized void ensureInit() {
        // no-op
    }
}

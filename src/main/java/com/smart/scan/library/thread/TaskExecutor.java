/*
 * Gives static helpers that hand work either to a shared cached thread pool or to the main
 * thread's Handler, with a shared Timer providing the delay for background scheduling. Delayed
 * main-thread work goes straight to the Handler, while immediate main-thread work runs inline when
 * the caller is already on the main thread.
 */
package com.smart.scan.library.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * Cached pool: creates threads as needed and reuses idle ones, with no upper bound on thread
     * count.
     */
    public static final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    public static final Executor mainExecutor = new MainThreadExecutor();
    /**
     * A single Timer thread serves every scheduleOnIo call; it only waits out the delay and then
     * hands the task to ioExecutor, so slow tasks do not hold it up.
     */
    public static final Timer timer = new Timer();

    /**
     * Runs the task on the background pool.
     */
    public static void runOnIo(Runnable task) {
        ioExecutor.execute(task);
    }

    /**
     * Runs the task on the background pool after the given delay.
     */
    public static void scheduleOnIo(final Runnable task, long delayMillis) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ioExecutor.execute(task);
            }
        }, delayMillis);
    }

    /**
     * Runs the task on the main thread.
     */
    public static void runOnMain(Runnable task) {

        mainExecutor.execute(task);
    }

    /**
     * Posts the task to the main thread after the given delay.
     */
    public static void postDelayedOnMain(Runnable r, long delayMillis) {
        if (mainExecutor instanceof MainThreadExecutor) {
            ((MainThreadExecutor) mainExecutor).postDelayed(r, delayMillis);
        }
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
            // Negative delays are clamped to zero, posting the task as soon as possible.
            if (delayMillis < 0) {
                delayMillis = 0;
            }
            if (null != handler) {
                handler.postDelayed(runnable, delayMillis);
            }
        }

        @Override
        public void execute(@NonNull Runnable runnable) {
            // On the main thread the task runs synchronously inside execute, so code after
            // runOnMain sees its effects; from other threads it is queued instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}

/*
 * Holds shared drivers for tests that run with the main looper on its own thread. server() starts
 * one stub server, keeps it in a static field and points the JVM's HTTP proxy at it. On every call
 * it also resets the server and repoints process-wide singletons (the environment switcher, the
 * router and the visibility observer) at the current test's application. The other helpers run
 * code on the main thread, record launched activities so closeLaunched can end them, move the
 * looper clock, and poll conditions. server() has to run before a test launches anything, so that
 * the app sees the proxy and the "test" environment.
 */
package com.smart.scan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.os.VisibleObserver;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.server.StubServer;

/**
 * Start-area tests run the app in INSTRUMENTATION_TEST looper mode (the crash guard's nested loop
 * needs the main looper on its own thread): the test thread drives the UI through these helpers.
 */
public final class StartTestSupport {
    /**
     * Static so that one server and its port serve every test; the proxy properties are set only
     * when it is first created.
     */
    private static StubServer server;

    private StartTestSupport() {
    }

    /** The stub API server as the app's HTTP proxy, and the app on its "test" environment. */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the server take any free port, which getPort then reports.
            server = new StubServer(0).start();
            // Clients that honour the JVM's http.proxy properties send plain HTTP requests to this
            // server, whatever host the URL names, such as scan.test.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        // Reset runs on every call, the first included, so each test starts from the server's
        // initial answers and an empty request log.
        server.reset();
        Application app = (Application) instrumentation().getTargetContext().getApplicationContext();
        // The switcher is initialised again with each test's new application before the "test"
        // environment is chosen.
        EnvSwitcher.init(app);
        EnvSwitcher.setProjectEnv("scan", "test");
        pointRouterAtThisApp(app);
        observeThisApp();
        return server;
    }

    /** VisibleObserver is a process singleton too: a fresh one follows this test's application. */
    private static void observeThisApp() throws Exception {
        Field instance = VisibleObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance lets init, run on the main thread, create an observer for
        // the current application.
        instance.set(null, null);
        onMain(VisibleObserver::init);
    }

    /**
     * ARouter initialises once per process and keeps its context and main-thread handler in static
     * fields; each Robolectric test has a new application, so they are pointed at this test's.
     */
    private static void pointRouterAtThisApp(Application app) throws Exception {
        // The class is loaded by name, and its field names must match the library's; if either
        // differs, the reflection throws out of server().
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Field handler = router.getDeclaredField("mHandler");
        handler.setAccessible(true);
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    public static Instrumentation instrumentation() {
        return InstrumentationRegistry.getInstrumentation();
    }

    public static void onMain(Runnable runnable) {
        instrumentation().runOnMainSync(runnable);
    }

    public static <T> T onMain(Supplier<T> supplier) {
        AtomicReference<T> result = new AtomicReference<>();
        // runOnMainSync returns nothing, so the supplier's value is carried back to the test
        // thread in an AtomicReference.
        instrumentation().runOnMainSync(() -> result.set(supplier.get()));
        return result.get();
    }

    /**
     * Filled by launch and emptied only by closeLaunched, so every test that launches screens
     * should call closeLaunched.
     */
    private static final List<Activity> launched = new ArrayList<>();

    /** Starts the activity as a launcher would and returns it once resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        // The instrumentation's context is not an activity, so the start needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast is unchecked; a caller that asks for the wrong type gets a ClassCastException
        // at its own assignment.
        T activity = (T) instrumentation().startActivitySync(intent);
        launched.add(activity);
        return activity;
    }

    /** Takes the activity through pause, stop and destroy, as leaving it would. */
    public static void close(Activity activity) {
        onMain(() -> {
            // Skips screens that are already destroyed, so closing one screen and then calling
            // closeLaunched does no harm.
            if (activity.isDestroyed()) {
                return;
            }
            // finish comes first, so isFinishing is already true during the pause, stop and
            // destroy callbacks.
            activity.finish();
            instrumentation().callActivityOnPause(activity);
            instrumentation().callActivityOnStop(activity);
            instrumentation().callActivityOnDestroy(activity);
        });
    }

    /** Closes what the test launched (each test's screens go, as they would with its process). */
    public static void closeLaunched() {
        for (Activity activity : launched) {
            close(activity);
        }
        launched.clear();
    }

    /** Lets the app's clock run on by ms, running what falls due. */
    public static void advance(long ms) {
        // Moves the looper's clock by ms and runs what falls due, then waits for the work that
        // this posts.
        onMain(() -> ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS));
        instrumentation().waitForIdleSync();
    }

    /** Runs the main looper (and waits for background work) until the condition holds, or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms sleep and 10 ms of clock, about 3 seconds of each, checking
        // the condition on the main thread every round.
        for (int i = 0; i < 300 && !onMain(condition::getAsBoolean); i++) {
            Thread.sleep(10);
            advance(10);
        }
        // The last check is an assertion, so a condition that never holds fails the test rather
        // than returning quietly.
        assertTrue(onMain(condition::getAsBoolean));
    }

    /** The dialog fragment shown under tag, or null. */
    public static Fragment dialog(FragmentActivity activity, String tag) {
        return onMain(() -> activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    public static void click(View view) {
        onMain(() -> {
            // performClick returns false when the view has no click listener, so clicking such a
            // view fails the test.
            assertTrue(view.performClick());
        });
    }
}

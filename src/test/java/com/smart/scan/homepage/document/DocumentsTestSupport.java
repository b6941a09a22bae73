package com.smart.scan.homepage.document;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Documents-area tests run the app in INSTRUMENTATION_TEST looper mode (the crash guard's nested
 * loop needs the main looper on its own thread); the test thread drives the UI through these.
 */
public final class DocumentsTestSupport {

    private DocumentsTestSupport() {
    }

    public static Instrumentation instrumentation() {
        return InstrumentationRegistry.getInstrumentation();
    }

    public static void onMain(Runnable runnable) {
        instrumentation().runOnMainSync(runnable);
    }

    public static <T> T onMain(Supplier<T> supplier) {
        AtomicReference<T> result = new AtomicReference<>();
        instrumentation().runOnMainSync(() -> result.set(supplier.get()));
        return result.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return (T) instrumentation().startActivitySync(intent);
    }

    /** Lets the app's clock run on by ms, running what falls due. */
    public static void advance(long ms) {
        onMain(() -> ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS));
        instrumentation().waitForIdleSync();
    }

    /** Runs the main looper (and waits for background work) until the condition holds, or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !onMain(condition::getAsBoolean); i++) {
            Thread.sleep(10);
            advance(10);
        }
        assertTrue(onMain(condition::getAsBoolean));
    }

    /** Taps a view once the app's fast-click window (500 ms) has passed. */
    public static void tap(View view) {
        advance(600);
        onMain(() -> assertTrue(view.performClick()));
        advance(10);
    }
}

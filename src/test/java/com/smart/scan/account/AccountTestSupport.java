/*
 * Prepares the account tests against the shared stub server. setUp points the JVM's HTTP proxy at
 * the server and clears the AccountManager singleton, so the next getInstance builds a fresh one.
 * It also moves the shadow clock forward so tap guards see a later time. ui runs work on the main
 * thread and waitFor polls a condition there. submitLoginPage takes the sign-in intent the app
 * last started, builds that page and submits a phone number through its form. Each test calls
 * setUp before the other helpers.
 */
package com.smart.scan.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import com.smart.scan.StartTestSupport;
import com.usercenter2345.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the account-area tests: one stub API server reached as the HTTP proxy, the "test"
 * environment, and the sign-in page of the user-centre stand-in driven as a user would.
 */
public final class AccountTestSupport {
    /**
     * Counts setUp calls in this JVM, so the nth test advances the clock by n minutes: 1, then 2,
     * then 3.
     */
    private static int tests;

    private AccountTestSupport() {
    }

    /** The one stub API server (shared with the start tests), the "test" environment, a fresh account manager. */
    public static StubServer setUp() throws Exception {
        StubServer server = StartTestSupport.server();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The singleton outlives Robolectric's per-test application; a new one initialises the
        // user centre with this test's application.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; the stored value is null as well.
        instance.set(null, null);
        // The app's tap guards keep their last tap across tests while the clock starts over: each
        // test starts later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++tests));
        return server;
    }

    /** Runs on the main thread, as the user's taps do (the app's looper guard loops it). */
    public static void ui(Runnable action) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(action);
    }

    /** Waits until the condition holds on the main thread (background HTTP included), or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean[] holds = new boolean[1];
        // Up to 500 checks 10 ms apart, about five seconds plus the time the checks take, before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            // The check runs inside ui so it reads state on the main thread; the one-element array
            // carries the answer out of the lambda.
            ui(() -> holds[0] = condition.getAsBoolean());
            if (holds[0]) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only after the last check returned false, so this always fails the test.
        assertTrue(holds[0]);
    }

    /** Opens the sign-in page the app started last, enters the phone number and submits it. */
    public static Activity submitLoginPage(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Fails unless an activity was started and it is the sign-in page.
        assertTrue(next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity[] page = new Activity[1];
        ui(() -> {
            page[0] = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            // The form is found by position only: the content view's first child, whose first
            // child is the phone field and whose second is the submit button.
            ViewGroup form = (ViewGroup) ((ViewGroup) page[0].findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(phone);
            form.getChildAt(1).performClick();
        });
        // Filled by now, because runOnMainSync returns only after the action has run.
        return page[0];
    }
}

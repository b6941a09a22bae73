package com.smart.scan.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.galdetix.env.EnvSwitcher;
import com.usercenter2345.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the account-area tests: one stub API server reached as the HTTP proxy, the "test"
 * environment, and the sign-in page of the user-centre stand-in driven as a user would.
 */
public final class AccountTestSupport {
    private static StubServer server;

    private AccountTestSupport() {
    }

    /** Starts the stub server once, points the app at it and gives each test a fresh account manager. */
    public static StubServer setUp() throws Exception {
        if (server == null) {
            server = new StubServer(0).start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        EnvSwitcher.init(app);
        EnvSwitcher.setProjectEnv("scan", "test");
        // The singleton outlives Robolectric's per-test application; a new one initialises the
        // user centre with this test's application.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /** Runs the main looper until the condition holds (background HTTP included), or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the sign-in page the app started last, enters the phone number and submits it. */
    public static Activity submitLoginPage(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity page = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        return page;
    }
}

package com.smart.scan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.widget.EditText;

import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galdetix.env.EnvSwitcher;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.utils.ARouterUtils;
import com.usercenter2345.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Opens a tool card's deeplink the way the tool tab does. The card carries key_check_vip=1: the
 * tool opens only once the user is signed in and the stub server, told by this test, counts the
 * ticket as a member.
 */
public final class ToolGate {
    private static StubServer server;

    private ToolGate() {
    }

    /**
     * The app posts a guard that runs the main looper inside a message (CrashInterceptor); under
     * Robolectric's paused looper that message would never return, so it is taken off the queue.
     */
    public static void disarmLooperGuard() throws Exception {
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Message message = (Message) head.get(Looper.getMainLooper().getQueue());
        while (message != null) {
            Message following = (Message) next.get(message);
            Runnable callback = message.getCallback();
            if (callback != null && callback.getClass().getName().contains("CrashInterceptor")) {
                message.getTarget().removeCallbacks(callback);
            }
            message = following;
        }
    }

    /** The deeplink of a card: its route with key_type and key_check_vip=1, as on the tool tab. */
    public static String cardLink(String path, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("key_type", type);
        params.put("key_group", type);
        params.put("key_check_vip", "1");
        return ARouterUtils.buildDeeplink(path, params);
    }

    /**
     * Taps the card while signed out (sign-in page opens), signs in (not a member: the membership
     * page opens), then opens membership on the stub server and taps again: returns the intent of
     * the screen that opens then.
     */
    public static Intent open(String link, Class<?> tool) throws Exception {
        return open(() -> ARouterUtils.dealDeeplink(link), Uri.parse(link).getPath(), tool);
    }

    /** As {@link #open(String, Class)}, with the tap given as the code the entry runs. */
    public static Intent open(Runnable tap, String path, Class<?> tool) throws Exception {
        registerRoute(path, tool);
        disarmLooperGuard();
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new StubServer(0).start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        server.reset();
        EnvSwitcher.init(app);
        EnvSwitcher.setProjectEnv("scan", "test");
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13800000000");
        form.getChildAt(1).performClick();
        waitFor(AccountPrefs::hasSession);

        tap.run();
        waitFor(() -> server.getRequests().contains("POST /app/feature/auth"));
        Intent next = waitForStart(app);
        assertTrue("a non-member gets the membership page, not the tool",
                next.getComponent().getClassName().endsWith("BridgeWebActivity"));

        server.setMember(AccountPrefs.getString(AccountPrefs.KEY_TICKET), true);
        tap.run();
        return waitForStart(app);
    }

    private static Intent waitForStart(Application app) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = nextStarted(app)) != null);
        return started[0];
    }

    private static Intent nextStarted(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Sign-in refreshes may open nothing else; skip intents without a component.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * The route table (ARouter$$Group$$ar) waits on screens of other areas to compile; until it
     * does, the tool's entry is put in ARouter's warehouse as the table states it.
     */
    @SuppressWarnings("unchecked")
    private static void registerRoute(String path, Class<?> tool) throws Exception {
        // ARouter initialises once per JVM and keeps the first test's application as its context.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (RuntimeException noRoute) {
            Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path,
                    RouteMeta.build(RouteType.ACTIVITY, tool, path, "ar", null, -1, Integer.MIN_VALUE));
        }
    }

    /** Runs the main looper until the condition holds (background HTTP included), or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

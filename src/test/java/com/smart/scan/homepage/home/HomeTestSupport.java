/*
 * Collects helpers the home-area tests share around one pattern: act runs a user action on the
 * main thread between two idle waits, so only screens started by that action are seen. waitFor and
 * nextStarted then poll, with short sleeps, for background results. showTab and showAgain host a
 * fragment and force a tall layout so every row is in the view tree. texts, find and tap walk that
 * tree depth-first, and setUp resets static account state and grants permissions before each test.
 */
package com.smart.scan.homepage.home;

import static com.smart.scan.StartTestSupport.instrumentation;
import static com.smart.scan.StartTestSupport.onMain;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.library.util.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the home-area tests (INSTRUMENTATION_TEST looper mode, see StartTestSupport): the stub
 * server, permissions granted, a tab fragment shown in a host activity, its rows' texts, taps as a
 * user makes them, signing in, and the screen the app started last.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /**
     * Call before each home test; it returns the shared stub server and clears the static field
     * named instance on AccountManager, so no account from an earlier test is reused.
     */
    public static StubServer setUp() throws Exception {
        StubServer server = StartTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The singleton outlives Robolectric's per-test application.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both permissions are granted up front, so card taps that need the camera go straight to
        // their screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return server;
    }

    /** Shows a tab fragment in a host activity and lays all its rows out. */
    public static RecyclerView showTab(Fragment tab) {
        return onMain(() -> {
            // setup() brings the plain host activity to the resumed state, and commitNow adds the
            // fragment synchronously, so the list can be found at once.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView list = host.findViewById(R.id.recycler_view);
            layOut(list);
            return list;
        });
    }

    /** Makes the shown tab's view anew, the fragment kept (as on return from the back stack). */
    public static RecyclerView showAgain(Fragment tab) {
        return onMain(() -> {
            // Detaching and then attaching destroys and recreates only the fragment's view; the
            // fragment instance and its fields survive, which lets tests check what must outlast
            // view recreation.
            tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
            tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
            RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
            layOut(list);
            return list;
        });
    }

    /** Lays all rows of a list out, as in a tall window (the next frame lays it out again). */
    public static void layOut(RecyclerView list) {
        // Exact specs of 1080 by 10000 pixels make the list bind every row that fits in 10000
        // pixels, not just a screenful. Callers repeat this before each read because a later frame
        // may lay the list out at its real size again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
    }

    /** Signs in through the user centre's sign-in page, as a user would. */
    public static void signIn() throws InterruptedException {
        // Login starts inside act, so screens started earlier are dropped; the page is then
        // submitted on main, and the helper polls until the stored login flag is set.
        act(() -> AccountManager.getInstance().login());
        onMain(() -> AccountTestSupport.submitLoginPage("13800000000"));
        waitFor(AccountPrefs::isUserLoggedIn);
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        return onMain(() -> {
            List<String> texts = new ArrayList<>();
            if (root instanceof RecyclerView) {
                layOut((RecyclerView) root);
            }
            collect(root, texts);
            return texts;
        });
    }

    private static void collect(View view, List<String> texts) {
        // Hidden and gone views are skipped together with all their children, and a TextView's own
        // children are never visited; texts come out depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the clickable view holding the text, a while after the last tap. */
    public static void tap(View root, String text) {
        // The lookup runs on main after a fresh layout; find returns the first TextView whose text
        // matches, even an invisible one.
        View view = onMain(() -> {
            if (root instanceof RecyclerView) {
                layOut((RecyclerView) root);
            }
            return find(root, text);
        });
        assertNotNull("no view shows " + text, view);
        // The matching TextView is often a label inside a clickable row, so the loop climbs
        // parents until it reaches a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    public static void tap(View view) {
        act(() -> {
            // Clearing the last click time first means a tap made right after another is not
            // dropped as a fast repeat.
            forgetLastClick();
            view.performClick();
        });
    }

    /** A user's taps are seconds apart: the last one is no fast repeat (the main looper's own
     * clock is left alone, as the crash guard's nested loop runs it). */
    private static void forgetLastClick() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of going
            // on with the click guard still set.
            throw new AssertionError(e);
        }
    }

    /** Waits until the condition holds on the main thread (background HTTP included), or fails. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about three seconds plus main-thread time; the
        // final assert evaluates the condition once more, so a timeout fails on the real
        // condition.
        for (int i = 0; i < 300 && !onMain(condition::getAsBoolean); i++) {
            Thread.sleep(10);
        }
        assertTrue(onMain(condition::getAsBoolean));
    }

    /** Runs a user action on the main thread, after forgetting the screens started before it. */
    public static void act(Runnable action) {
        // The idle wait first lets pending main-thread work finish, so screens started by that
        // work are drained here and not mistaken for results of the action.
        instrumentation().waitForIdleSync();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped: started before this action
        }
        onMain(action);
        instrumentation().waitForIdleSync();
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen started last since the action, waiting a while for one; or null. */
    public static Intent nextStarted() throws InterruptedException {
        // Up to 200 rounds: each waits for idle, drains every queued intent while keeping the
        // last, and sleeps 10 ms if none came, giving about two seconds before returning null.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            instrumentation().waitForIdleSync();
            for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                 started != null; started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                next = started;
            }
            if (next == null) {
                Thread.sleep(10);
            }
        }
        return next;
    }

    public static String startedClass(Intent intent) {
        // A null intent gives null, so a missing screen shows up as an assertEquals mismatch
        // rather than a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}

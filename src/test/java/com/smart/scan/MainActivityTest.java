/*
 * Launches MainActivity against the stub server and checks its tab pages, key_cmd routing, the
 * pages it opens on first run, for a signed-in user and for a signed-out one, and its back key.
 * setUp calls server() before every test, which resets the server and points the environment,
 * router and visibility observer at this test's application. It also marks the new-user guide as
 * seen, so only the test that clears that flag gets the guide. Tests drive the screen from the
 * test thread through onMain, move its clock with advance, and read started intents from the
 * application's shadow. tearDown closes every screen the test launched.
 */
package com.smart.scan;

import static com.smart.scan.StartTestSupport.advance;
import static com.smart.scan.StartTestSupport.click;
import static com.smart.scan.StartTestSupport.close;
import static com.smart.scan.StartTestSupport.closeLaunched;
import static com.smart.scan.StartTestSupport.instrumentation;
import static com.smart.scan.StartTestSupport.launch;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.StartTestSupport.server;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.rn.RNActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The main looper runs on its own thread in this mode, which lets launch block the test thread
 * until the screen is resumed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called only for its side effects; the returned server is not used.
        server();
        // the new-user RN guide was seen on an earlier launch
        PreferenceUtil.putBoolean("key_new_user_guide_shown", true);
    }

    @After
    public void tearDown() {
        // Takes each screen launched in the test through pause, stop and destroy.
        closeLaunched();
    }

    /**
     * With a null cmd, no extra is put, and the screen opens on its default first tab.
     */
    private MainActivity launchMain(String cmd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (cmd != null) {
            intent.putExtra(MainActivity.KEY_CMD, cmd);
        }
        return launch(intent);
    }

    private static int page(MainActivity activity) {
        return onMain(() -> ((ViewPager) activity.findViewById(R.id.content_main)).getCurrentItem());
    }

    @Test
    public void tabsCreatedAtStartTapAndKeyCmdSelectTheirPage() {
        MainActivity activity = launchMain(null);
        // Runs 100 ms of posted start-up work before the pager is read.
        advance(100);
        assertEquals(0, page(activity));
        // The fragment classes are gathered on the main thread; all four pages must exist right
        // after start, not only once their tab is visited.
        Set<Class<?>> created = onMain(() -> {
            Set<Class<?>> classes = new HashSet<>();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                classes.add(fragment.getClass());
            }
            return classes;
        });
        assertTrue(created.contains(HomeFragment.class) && created.contains(DocumentFragment.class)
                && created.contains(ToolFragment.class) && created.contains(UserFragment.class));

        ViewGroup bottom = activity.findViewById(R.id.tab_layout);
        assertEquals(4, onMain(bottom::getChildCount).intValue());
        // Clicking the second of the four tab views must move the pager to page 1 and move the
        // selected state of the tab text from tab 0 to tab 1.
        click(onMain(() -> bottom.getChildAt(1)));
        assertEquals(1, page(activity));
        assertTrue(onMain(() -> bottom.getChildAt(1).findViewById(R.id.bottomtext).isSelected()));
        assertFalse(onMain(() -> bottom.getChildAt(0).findViewById(R.id.bottomtext).isSelected()));

        // key_cmd on the running screen (a new intent), and the tab stays after a pause/resume
        Intent intent = new Intent(activity, MainActivity.class).putExtra(MainActivity.KEY_CMD, "tool");
        // Taken together with the other tests, the key_cmd values map as "document" to page 1,
        // "tool" to page 2 and "mine" to page 3.
        onMain(() -> instrumentation().callActivityOnNewIntent(activity, intent));
        assertEquals(2, page(activity));
        // A pause and resume must keep the tab chosen by the new intent rather than go back to the
        // first one.
        onMain(() -> {
            instrumentation().callActivityOnPause(activity);
            instrumentation().callActivityOnResume(activity);
        });
        assertEquals(2, page(activity));
    }

    @Test
    public void navigateToRoutesKeyCmdToTheRunningScreen() throws Exception {
        MainActivity activity = launchMain(null);
        // 600 ms lets the delayed start-up pages fall due; clearing the recorded starts afterwards
        // leaves only navigateTo's intent to be read.
        advance(600);
        onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities());
        onMain(() -> MainActivity.navigateTo("document"));
        // Polled, because navigateTo may start the screen later than the call returns.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent routed = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("document", routed.getStringExtra(MainActivity.KEY_CMD));
        // singleTask: the running screen gets the intent
        onMain(() -> instrumentation().callActivityOnNewIntent(activity, routed));
        assertEquals(1, page(activity));
    }

    @Test
    public void keyCmdAtStartSelectsThatTab() {
        assertEquals(3, page(launchMain("mine")));
    }

    @Test
    public void firstRunGetsTheNewUserRnPageOnce() throws Exception {
        // Clearing the flag makes this launch a first run; the flag must be set again once the RN
        // page has started.
        PreferenceUtil.putBoolean("key_new_user_guide_shown", false);
        launchMain(null);
        advance(600);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(PreferenceUtil.getBoolean("key_new_user_guide_shown", false));
    }

    @Test
    public void signedInUserGetsTheUpgradeVipRnPageOncePerDay() throws Exception {
        // The AccountManager singleton is cleared through reflection, so getInstance builds a new
        // one for this test's application.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        onMain(() -> AccountManager.getInstance().login());
        onMain(() -> AccountTestSupport.submitLoginPage("13800000000"));
        // Waits until both the session and the upgrade-VIP data are stored, because the launch
        // checks both.
        waitFor(() -> AccountPrefs.isUserLoggedIn() && AccountPrefs.getUpgradeVip() != null);
        // The home config is fetched and awaited before the launch, so the screen starts with it.
        onMain(() -> new FlashModel().fetchHomeConfig());
        waitFor(FlashModel::isConfigFetched);
        // Removes the starts recorded during sign-in, so the next read is the launch's own.
        onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities());

        MainActivity first = launchMain(null);
        advance(600);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());

        // later the same day: no prompt (signed in, guide seen, upgrade shown today)
        close(first);
        launchMain(null);
        advance(600);
        // A null result means the second launch started nothing at all.
        assertEquals(null, onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void loggedOutUserGetsTheVipInfoPageAfterTheFirstResume() {
        launchMain(null);
        // Nothing has started 400 ms after launch, but the VIP info page has started by 600 ms, so
        // its delay falls between the two.
        advance(400);
        assertEquals(null, onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        advance(200);
        Intent started = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BridgeWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));
    }

    /**
     * Sends a full press, key down and then key up, as the system delivers it.
     */
    private static void pressBack(MainActivity activity) {
        onMain(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
    }

    @Test
    public void loggedOutUserGetsTheVipInfoPageAgainOnReturnFromTheBackground() {
        MainActivity activity = launchMain(null);
        advance(600);
        onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities());
        onMain(() -> {
            instrumentation().callActivityOnPause(activity);
            // The screen goes to the background with pause and stop; no page may start while it is
            // there.
            instrumentation().callActivityOnStop(activity);
        });
        advance(100);
        assertEquals(null, onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        onMain(() -> {
            // Coming back through restart, start and resume must open the VIP info page again
            // within 100 ms.
            instrumentation().callActivityOnRestart(activity);
            instrumentation().callActivityOnStart(activity);
            instrumentation().callActivityOnResume(activity);
        });
        advance(100);
        Intent started = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BridgeWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));
    }

    @Test
    public void backGoesHomeWhileTheConfigIsFreshElseCloses() {
        // A config fetch time of now counts as fresh, so back starts the home screen and the
        // activity stays alive.
        PreferenceUtil.putLong("key_fetch_remote_config_time", System.currentTimeMillis());
        MainActivity activity = launchMain(null);
        pressBack(activity);
        Intent home = onMain(() -> shadowOf(activity).getNextStartedActivity());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        // A fetch time 61 minutes old counts as stale, so the same back press finishes the screen
        // instead.
        PreferenceUtil.putLong("key_fetch_remote_config_time", System.currentTimeMillis() - 61 * 60 * 1000L);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }
}

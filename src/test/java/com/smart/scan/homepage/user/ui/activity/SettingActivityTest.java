/*
 * Tests the settings screen for a user marked signed in through preferences, with a stored
 * nickname. Ten quick taps on the title open the test helper. The sign-out row clears the login
 * flag and closes the screen. The account-cancel row, after a real login through
 * AccountTestSupport, clears both the login flag and the session, shows a toast and closes the
 * screen.
 */
package com.smart.scan.homepage.user.ui.activity;

import static com.smart.scan.account.AccountTestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.test.TestHelperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        AccountPrefs.putBoolean(AccountPrefs.KEY_LOGIN_STATUS, true);
        AccountPrefs.putString(AccountPrefs.KEY_NICKNAME, "user42");
    }

    private static SettingActivity open() {
        SettingActivity[] activity = new SettingActivity[1];
        ui(() -> activity[0] = Robolectric.buildActivity(SettingActivity.class).setup().get());
        return activity[0];
    }

    private static void tap(View view, int times) {
        ui(() -> {
            for (int i = 0; i < times; i++) {
                view.performClick();
            }
        });
    }

    @Test
    public void tenQuickTitleTapsOpenTheTestHelper() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = open();
        // The title is taken as the second child of the title bar layout, so a change in that
        // layout's child order would point this test at another view.
        View title = ((ViewGroup) activity.findViewById(R.id.top_title_bar)).getChildAt(1);
        ui(() -> ShadowSystemClock.advanceBy(Duration.ofSeconds(10)));

        // Nine taps are one short of the ten needed, so nothing starts.
        tap(title, 9);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Taps spread over more than two seconds do not count.
        ui(() -> ShadowSystemClock.advanceBy(Duration.ofSeconds(3)));
        // This tenth tap comes three seconds after the other nine, so it still opens nothing.
        tap(title, 1);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no clock advance, these nine taps and the one before them make ten inside the
        // window, so the helper opens.
        tap(title, 9);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TestHelperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signOutRowSignsOutAndCloses() {
        SettingActivity activity = open();
        assertEquals("user42", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        tap(activity.findViewById(R.id.ll_login_out), 1);
        assertFalse(AccountPrefs.isUserLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAccountRowSignsOutThroughTheUserCentre() throws Exception {
        // Logs in through the account manager and its login page, then waits for a pass id to be
        // stored, since the login finishes after the page is submitted.
        ui(() -> AccountManager.getInstance().login());
        AccountTestSupport.submitLoginPage("13800000000");
        AccountTestSupport.waitFor(() -> AccountPrefs.getPassId() != 0);
        SettingActivity activity = open();

        tap(activity.findViewById(R.id.ll_account_cancel), 1);
        assertFalse(AccountPrefs.isUserLoggedIn());
        assertFalse(AccountPrefs.hasSession());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

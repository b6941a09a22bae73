package com.smart.scan.homepage.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.smart.scan.R;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.test.TestHelperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        AccountPrefs.putBoolean(AccountPrefs.KEY_LOGIN_STATUS, true);
        AccountPrefs.putString(AccountPrefs.KEY_NICKNAME, "user42");
    }

    @Test
    public void tenQuickTitleTapsOpenTheTestHelper() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = ((ViewGroup) activity.findViewById(R.id.top_title_bar)).getChildAt(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // Taps spread over more than two seconds do not count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        title.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TestHelperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signOutRowSignsOutAndCloses() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("user42", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        activity.findViewById(R.id.ll_login_out).performClick();
        assertFalse(AccountPrefs.isUserLoggedIn());
        assertTrue(activity.isFinishing());
    }
}

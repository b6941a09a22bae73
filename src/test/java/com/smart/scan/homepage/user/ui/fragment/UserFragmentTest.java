/*
 * Opens MainActivity on its mine tab and checks the user tab. The first test follows the name
 * label from the sign-in prompt, through a login made on the login page, to the signed-in name and
 * back after logout, with the settings row shown only while signed in. The second marks the user
 * signed in, sets up the feedback module and checks which activity or dialog each row opens. Taps
 * are spaced by real sleeps rather than clock advances.
 */
package com.smart.scan.homepage.user.ui.fragment;

import static com.smart.scan.StartTestSupport.launch;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.account.AccountTestSupport.submitLoginPage;
import static com.smart.scan.account.AccountTestSupport.ui;
import static com.smart.scan.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.utils.PassIdHelper;
import com.welvalor.sdk.activity.FeedbackMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        PreferenceUtil.putBoolean("key_new_user_guide_shown", true);
    }

    private static Activity openMineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_CMD, "mine");
        Activity main = launch(intent);
        // Clears any activities started while MainActivity was launching, so the next one read
        // belongs to the first tap.
        onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities());
        return main;
    }

    /** Taps the row (a while after the last tap: the tab drops taps within 500 ms) and returns the activity it started. */
    private static Intent tap(View row) throws InterruptedException {
        Thread.sleep(600);
        ui(row::performClick);
        return onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mineTabShowsTheSignInEntryThenTheSignedInUser() throws Exception {
        Activity main = openMineTab();
        TextView name = main.findViewById(R.id.tv_user_name);
        View settings = main.findViewById(R.id.rl_setting);
        assertEquals("点击登录", onMain(() -> name.getText().toString()));
        assertEquals(View.GONE, settings.getVisibility());

        // The name label is tapped directly, so it needs the same 600 ms gap that the tap helper
        // keeps.
        Thread.sleep(600);
        ui(name::performClick);
        submitLoginPage("13900000000");
        // Waits for the label to leave the sign-in prompt; the signed-in name is then "user"
        // followed by the stored pass id.
        waitFor(() -> !"点击登录".contentEquals(name.getText()));
        assertEquals("user" + AccountPrefs.getPassId(), onMain(() -> name.getText().toString()));
        assertEquals(View.VISIBLE, settings.getVisibility());

        // Logging out through the account manager, not through a row, shows the tab follows the
        // account state whatever changes it.
        ui(() -> AccountManager.getInstance().logout());
        waitFor(() -> "点击登录".contentEquals(name.getText()));
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        // Only the stored login flag is set, which is enough for the settings row to be shown and
        // tappable.
        AccountPrefs.putBoolean(AccountPrefs.KEY_LOGIN_STATUS, true);
        // The feedback module is set up after the privacy consent, as SdkInitializer does.
        onMain(() -> PassIdHelper.init(RuntimeEnvironment.getApplication()));
        Activity main = openMineTab();

        assertEquals(SettingActivity.class.getName(),
                tap(main.findViewById(R.id.rl_setting)).getComponent().getClassName());
        assertEquals(FeedbackMainActivity.class.getName(),
                tap(main.findViewById(R.id.rl_feedback)).getComponent().getClassName());
        // The privacy and agreement rows open web pages; only their URL extras are checked,
        // against the app's string resources.
        Intent privacy = tap(main.findViewById(R.id.rl_privacy));
        assertEquals(main.getString(R.string.url_privacy), privacy.getStringExtra(BridgeWebActivity.EXTRA_URL));
        Intent agreement = tap(main.findViewById(R.id.rl_agreement));
        assertEquals(main.getString(R.string.url_user_protocol), agreement.getStringExtra(BridgeWebActivity.EXTRA_URL));
        // The customer-service row starts no activity here, so its return value is ignored and a
        // showing dialog is checked instead.
        tap(main.findViewById(R.id.rl_customer_service));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(onMain(() -> ShadowDialog.getLatestDialog().isShowing()));
    }
}

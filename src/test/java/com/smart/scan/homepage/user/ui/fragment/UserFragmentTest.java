package com.smart.scan.homepage.user.ui.fragment;

import static com.smart.scan.account.AccountTestSupport.submitLoginPage;
import static com.smart.scan.account.AccountTestSupport.ui;
import static com.smart.scan.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
    }

    @Test
    public void mineTabShowsTheSignInEntryThenTheSignedInUser() throws Exception {
        Object[] views = new Object[3];
        ui(() -> {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new UserFragment()).commitNow();
            views[0] = host;
            views[1] = host.get().findViewById(R.id.tv_user_name);
            views[2] = host.get().findViewById(R.id.rl_setting);
        });
        TextView name = (TextView) views[1];
        View settings = (View) views[2];
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, settings.getVisibility());

        ui(name::performClick);
        submitLoginPage("13900000000");
        waitFor(() -> !"点击登录".contentEquals(name.getText()));
        assertEquals("user" + AccountPrefs.getPassId(), name.getText().toString());
        assertEquals(View.VISIBLE, settings.getVisibility());

        ui(() -> AccountManager.getInstance().logout());
        waitFor(() -> "点击登录".contentEquals(name.getText()));
        assertEquals(View.GONE, settings.getVisibility());
        ui(((ActivityController<?>) views[0])::destroy);
    }
}

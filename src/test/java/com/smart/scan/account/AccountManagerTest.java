/*
 * Tests AccountManager's sign-in, sign-out and auto-login against the stub server.
 * AccountTestSupport.setUp supplies the server for each test, and an Events subscriber on the
 * default EventBus records the sign-in and sign-out events. signIn starts the login, submits a
 * phone number on the login page and waits until AccountPrefs reports a signed-in user. The tests
 * then check the stored preferences, the ticket among the common request parameters, the server's
 * recorded requests, the latest toast, and the events posted.
 */
package com.smart.scan.account;

import static com.smart.scan.account.AccountTestSupport.submitLoginPage;
import static com.smart.scan.account.AccountTestSupport.ui;
import static com.smart.scan.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.account.event.SignOutResultEvent;
import com.smart.scan.library.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private StubServer server;
    private final Events events = new Events();

    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onSignIn(SignInResultEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onSignOut(SignOutResultEvent event) {
            posted.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.setUp();
        // Registered per test and unregistered in tearDown; otherwise the default bus would keep
        // delivering to earlier tests' instances.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private Activity signIn() throws InterruptedException {
        ui(() -> AccountManager.getInstance().login());
        // The login page is returned so that tests can check it finishes after sign-in.
        Activity page = submitLoginPage("13800000000");
        waitFor(AccountPrefs::isUserLoggedIn);
        return page;
    }

    @Test
    public void signInStoresTheSessionAndFetchesTheUserInfo() throws Exception {
        Activity page = signIn();

        String ticket = AccountPrefs.getString(AccountPrefs.KEY_TICKET);
        assertFalse(ticket.isEmpty());
        // The stored ticket must also be sent as the Scan-Ticket common parameter on later
        // requests.
        assertEquals(ticket, RequestParams.getCommonParams().get("Scan-Ticket"));
        assertTrue(server.getRequests().contains("GET /app/user/info"));
        assertTrue(AccountPrefs.getPassId() > 0);
        // The stub server's nickname is "user" followed by the pass id, such as "user42" for pass
        // id 42.
        assertEquals("user" + AccountPrefs.getPassId(), AccountPrefs.getString(AccountPrefs.KEY_NICKNAME));
        assertEquals("13800000000", AccountPrefs.getString(AccountPrefs.KEY_PHONE));
        // Membership is a purchase: the stub server answers "not a member".
        assertFalse(AccountPrefs.isVipActive());
        assertTrue(AccountPrefs.hasSession());
        assertTrue(page.isFinishing());
        // Only the last event is checked, since others may be posted during sign-in before it.
        assertTrue(events.posted.get(events.posted.size() - 1) instanceof SignInResultEvent);
    }

    @Test
    public void signOutClearsTheSessionAndTellsTheServer() throws Exception {
        signIn();
        // Events from sign-in are cleared, so the first event left must be the sign-out's.
        events.posted.clear();

        ui(() -> AccountManager.getInstance().logout());
        // The logout request is sent asynchronously, so the test waits until the server has
        // recorded it.
        waitFor(() -> server.getRequests().contains("POST /app/user/logout"));

        assertFalse(AccountPrefs.isUserLoggedIn());
        assertFalse(AccountPrefs.hasSession());
        assertEquals(0, AccountPrefs.getPassId());
        assertNull(RequestParams.getCommonParams().get("Scan-Ticket"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.posted.get(0) instanceof SignOutResultEvent);
    }

    @Test
    public void autoLoginRefreshesAStoredSessionAndSignsOutAnEndedOne() throws Exception {
        // No session: nothing is asked.
        ui(() -> AccountManager.getInstance().autoLogin());
        assertFalse(server.getRequests().contains("GET /app/user/info"));

        signIn();
        // The session's ticket is marked as a member, so the user info fetched by the next
        // auto-login turns VIP on; two user-info requests are then expected, one from sign-in and
        // one from auto-login.
        server.setMember(AccountPrefs.getString(AccountPrefs.KEY_TICKET), true);
        ui(() -> AccountManager.getInstance().autoLogin());
        waitFor(AccountPrefs::isVipActive);
        assertEquals(2, server.getRequests().stream().filter("GET /app/user/info"::equals).count());

        // The user centre no longer knows the user: the app signs out.
        com.usercenter2345.library1.util.DataUtil.putSharePreData(
                org.robolectric.RuntimeEnvironment.getApplication(), "uid", "");
        ui(() -> AccountManager.getInstance().autoLogin());
        assertFalse(AccountPrefs.isUserLoggedIn());
        assertFalse(AccountPrefs.hasSession());
    }

    @Test
    public void aFailedUserInfoRequestLeavesTheUserSignedOut() throws Exception {
        // A 500 answer to the user-info request lets the login page finish but leaves the app
        // signed out, with a network-error toast and no events posted.
        server.setError("/app/user/info", 500, "server error");
        ui(() -> AccountManager.getInstance().login());
        Activity page = submitLoginPage("13800000000");
        waitFor(page::isFinishing);

        assertFalse(AccountPrefs.isUserLoggedIn());
        assertEquals(0, AccountPrefs.getPassId());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(events.posted.isEmpty());
    }
}

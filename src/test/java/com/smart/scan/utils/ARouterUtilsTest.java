/*
 * Checks how ARouterUtils.dealDeeplink routes a tool link that needs membership, and that query
 * values reach the opened screen intact. The first test replays one link four times while the
 * session state builds up: no sign-in, a session the server rejects with 401, a signed-in
 * non-member, and a member. Each call is followed by nextStarted, which takes the intent that call
 * started, so these steps must stay in this order. The second test sends a hand-written link and
 * reads one extra back.
 */
package com.smart.scan.utils;

import static com.smart.scan.homepage.home.HomeTestSupport.act;
import static com.smart.scan.homepage.home.HomeTestSupport.nextStarted;
import static com.smart.scan.homepage.home.HomeTestSupport.signIn;
import static com.smart.scan.homepage.home.HomeTestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.smart.scan.account.AccountPrefs;
import com.smart.scan.homepage.home.HomeTestSupport;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.tools.activity.RulerToolActivity;
import com.usercenter2345.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.tool.ToolInfoConfig;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ARouterUtilsTest {

    @Test
    public void aGatedLinkOpensItsScreenWithItsExtrasOnlyForAMember() throws Exception {
        StubServer server = HomeTestSupport.setUp();
        String link = null;
        // Takes the link of the LENGTH tool from the built-in tool list. If several entries match,
        // the last one wins; if none does, link stays null.
        for (FeaturesInfoEntity tool : ToolInfoConfig.getToolInfo().getFeatures()) {
            if ("LENGTH".equals(tool.getType())) {
                link = tool.getLink();
            }
        }
        // A final copy is needed because the lambdas below may capture only effectively final
        // locals, and link is reassigned in the loop.
        final String ruler = link;

        // no session: the sign-in page, and the server is not asked
        act(() -> ARouterUtils.dealDeeplink(ruler));
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        // Requests are logged as method plus path, so this shows the feature check was never sent
        // without a session.
        assertFalse(server.getRequests().contains("POST /app/feature/auth"));

        signIn();
        // the server no longer knows the session: the sign-in page
        server.setError("/app/feature/auth", 401, "not logged in");
        act(() -> ARouterUtils.dealDeeplink(ruler));
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        // Without clearing, the later calls would get the 401 again and land on sign-in instead of
        // the VIP page or the ruler.
        server.clearErrors();

        // signed in, not a member: the VIP page
        act(() -> ARouterUtils.dealDeeplink(ruler));
        Intent vip = nextStarted();
        assertEquals(BridgeWebActivity.class.getName(), startedClass(vip));
        assertTrue(vip.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));

        // a member: the ruler, with the link's query values as extras
        server.setMember(AccountPrefs.getString(AccountPrefs.KEY_TICKET), true);
        act(() -> ARouterUtils.dealDeeplink(ruler));
        Intent opened = nextStarted();
        assertEquals(RulerToolActivity.class.getName(), startedClass(opened));
        // These three values come from the configured LENGTH link's query and are passed through
        // as string extras.
        assertEquals("LENGTH", opened.getStringExtra("key_type"));
        assertEquals("长度测量", opened.getStringExtra("key_feature_name"));
        assertEquals("1", opened.getStringExtra("key_check_vip"));
    }

    @Test
    public void aLinkValueWithEqualsSignsReachesTheScreenWhole() throws Exception {
        HomeTestSupport.setUp();
        // No sign-in or membership is set up here, yet the ruler is expected to open. The value
        // YWI= holds an equals sign of its own, so each pair must be split at its first '=' only
        // for the value to arrive whole.
        act(() -> ARouterUtils.dealDeeplink("app://{scan_2345}/ar/activity/ruler?key_type=LENGTH&key_feature_name=YWI="));
        Intent opened = nextStarted();
        assertEquals(RulerToolActivity.class.getName(), startedClass(opened));
        assertEquals("YWI=", opened.getStringExtra("key_feature_name"));
    }
}

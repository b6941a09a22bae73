package com.smart.scan.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.widget.TitleBarWithClose;
import com.smart.scan.widget.WebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;


/**
 * A page in the web screen calls the app through the bridge as the web view delivers it
 * (yy:// messages to the web view client) and reads the answers the app sends back to it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BridgeWebTest {
    /**
     * Numbers the callback ids so each call's answer can be matched to its message.
     */
    private int seq;
    /**
     * Reassigned when the page's view is recreated, since the new WebLayout holds a new web view
     * and the shadow must follow it.
     */
    private MyBridgeWebView webView;
    private BridgeWebActivity activity;

    private void open(String url, WebConfig config) {
        BridgeWebActivity.start(url, config);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(BridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        onMain(() -> {
            activity = Robolectric.buildActivity(BridgeWebActivity.class, intent).setup().get();
            webView = ((WebLayout) activity.findViewById(R.id.web_layout)).getWebView();
            // the page finished loading: the bridge script is in the page
            webView.getWebViewClient().onPageFinished(webView, url);
        });
    }

    /** Runs on the main thread as the web view and the screen would, then lets it settle. */
    private static void onMain(Runnable action) {
        // Waiting for idle lets posted work, such as evaluating the answer's JavaScript, finish
        // before the test reads it.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(action);
        InstrumentationRegistry.getInstrumentation().waitForIdleSync();
    }

    private ShadowWebView shadow() {
        return shadowOf(webView);
    }

    /** The page calls jsCallJavaAllInOne with its message; returns the answer the page gets. */
    private JsonObject call(String message) {
        String id = send(message);
        JsonObject toPage = messageToPage();
        // The answer must carry the id the message was sent with; responseData is itself a JSON
        // string, so it is parsed a second time.
        assertEquals(id, toPage.get("responseId").getAsString());
        return JsonParser.parseString(toPage.get("responseData").getAsString()).getAsJsonObject();
    }

    /** The page sends its message; returns the callback id its answer will carry. */
    private String send(String message) {
        // Ids run js_cb_1, js_cb_2 and so on within one test.
        String id = "js_cb_" + (++seq);
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", BridgeConstant.HANDLER_NAME);
        m.addProperty("data", message);
        m.addProperty("callbackId", id);
        boolean[] taken = new boolean[1];
        // The JSON is URL-encoded so its quotes and braces survive as a URL; the client must
        // report that it took the URL, or the web view would load it as a page.
        onMain(() -> taken[0] = webView.getWebViewClient().shouldOverrideUrlLoading(webView, "yy://message/" + Uri.encode(m.toString())));
        assertTrue(taken[0]);
        return id;
    }

    /** The last message the app handed to the page's bridge script. */
    private JsonObject messageToPage() {
        String js = shadow().getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        // Cuts between the prefix and the last closing parenthesis, so parentheses inside the JSON
        // do not end it early; the call text for an answer to js_cb_1 yields the object whose
        // responseId is js_cb_1.
        return JsonParser.parseString(js.substring(prefix.length(), js.lastIndexOf(')'))).getAsJsonObject();
    }

    /** The data of the last event the app pushed to the page's handler of that name. */
    private JsonObject pushed(String handlerName) {
        JsonObject toPage = messageToPage();
        assertEquals(handlerName, toPage.get("handlerName").getAsString());
        // A pushed event nests twice: the message's data is a JSON string holding method and data,
        // and the method must equal the handler name.
        JsonObject data = JsonParser.parseString(toPage.get("data").getAsString()).getAsJsonObject();
        assertEquals(handlerName, data.get("method").getAsString());
        return data.getAsJsonObject("data");
    }

    @Test
    public void pageOpensAndCallsTheApp() {
        open("https://pages.test/h5/vip", WebConfig.create().setShowTitleBar(true).setTitle("会员"));
        // The loaded URL gains a query of app parameters, the status bar height among them, beyond
        // the URL passed in.
        assertTrue(shadow().getLastLoadedUrl().startsWith("https://pages.test/h5/vip?"));
        assertTrue(shadow().getLastLoadedUrl().contains("statusBarHeight="));
        TitleBarWithClose titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        // Saving and then reading key k shows the two handlers share storage across calls.
        assertEquals(200, call("{\"method\":\"jsx_saveData\",\"params\":{\"key\":\"k\",\"value\":\"v1\"}}").get("code").getAsInt());
        JsonObject got = call("{\"method\":\"jsx_getData\",\"params\":{\"key\":\"k\"}}");
        assertEquals("v1", got.getAsJsonObject("data").get("value").getAsString());

        // Encrypting with salt 2 must give text that is neither empty nor the input, and
        // decrypting with the same salt must restore the input.
        JsonObject enc = call("{\"method\":\"jsx_encryptString\",\"params\":{\"plainText\":\"secret\",\"salt\":2}}");
        String cipher = enc.getAsJsonObject("data").get("encryptText").getAsString();
        assertFalse(cipher.isEmpty() || cipher.equals("secret"));
        JsonObject dec = call("{\"method\":\"jsx_decryptString\",\"params\":{\"encryptText\":\"" + cipher + "\",\"salt\":2}}");
        assertEquals("secret", dec.getAsJsonObject("data").get("plainText").getAsString());

        // canIUse answers 1 for a handler the app has and 0 for one it lacks.
        JsonObject can = call("{\"method\":\"jsx_canIUse\",\"params\":{\"methodList\":[\"jsx_getUserInfo\",\"jsx_fly\"]}}");
        assertEquals(1, can.getAsJsonObject("data").getAsJsonObject("result").get("jsx_getUserInfo").getAsInt());
        assertEquals(0, can.getAsJsonObject("data").getAsJsonObject("result").get("jsx_fly").getAsInt());

        JsonObject app = call("{\"method\":\"jsx_getAppInfo\"}");
        assertEquals(activity.getPackageName(), app.getAsJsonObject("data").get("packageName").getAsString());
        JsonObject login = call("{\"method\":\"jsx_getLoginState\"}");
        assertFalse(login.getAsJsonObject("data").get("isLogin").getAsBoolean());
        assertNotNull(call("{\"method\":\"jsx_getUserInfo\"}").getAsJsonObject("data").get("vipStatus"));

        // Unknown methods and unparseable messages answer 404, while a known method missing a
        // required parameter, or given an empty url, answers -100.
        assertEquals(404, call("{\"method\":\"jsx_fly\"}").get("code").getAsInt());
        assertEquals(404, call("not json").get("code").getAsInt());
        assertEquals(-100, call("{\"method\":\"jsx_getData\"}").get("code").getAsInt());
        assertEquals(-100, call("{\"method\":\"jsx_startCommonWebActivity\",\"params\":{\"url\":\"\"}}").get("code").getAsInt());

        // The config parameter is a JSON string inside the JSON message, hence the doubled
        // escaping; its title reaches the next screen's WebConfig extra.
        assertEquals(200, call("{\"method\":\"jsx_startCommonWebActivity\",\"params\":{\"url\":\"https://pages.test/next\",\"config\":\"{\\\"title\\\":\\\"Next\\\"}\"}}").get("code").getAsInt());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://pages.test/next", next.getStringExtra(BridgeWebActivity.EXTRA_URL));
        assertEquals("Next", ((WebConfig) next.getParcelableExtra(BridgeWebActivity.EXTRA_WEB_CONFIG)).title);

        // Counting reloads before and after shows forceLoad caused exactly one.
        int reloads = shadow().getReloadInvocations();
        assertEquals(200, call("{\"method\":\"jsx_forceLoad\"}").get("code").getAsInt());
        assertEquals(reloads + 1, shadow().getReloadInvocations());
    }

    @Test
    public void backAndEventsReachThePage() throws Exception {
        // The account support set-up is needed here because this test signs in through the login
        // page.
        AccountTestSupport.setUp();
        open("https://pages.test/h5/vipinfo", null);
        // the page's view is made again while its fragment lives (detached, then attached)
        onMain(() -> {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment page = fm.findFragmentById(R.id.fl_web_container);
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
            // After the reattach the layout holds a new web view, so the field is repointed and
            // that view is told the page loaded; otherwise later reads would go to the discarded
            // view.
            webView = ((WebLayout) activity.findViewById(R.id.web_layout)).getWebView();
            webView.getWebViewClient().onPageFinished(webView, "https://pages.test/h5/vipinfo");
        });
        // signing in and out tells the page each time
        onMain(() -> AccountManager.getInstance().login());
        AccountTestSupport.submitLoginPage("13800000000");
        // The login result reaches the page later, so the test waits for the event before reading
        // it; its passId must equal the stored one.
        AccountTestSupport.waitFor(() -> shadow().getLastEvaluatedJavascript().contains("jsx_onLoginChanged"));
        assertEquals(AccountPrefs.getPassId(), pushed("jsx_onLoginChanged").get("passId").getAsInt());
        onMain(() -> AccountManager.getInstance().logout());
        // The logout event is read straight after the main-sync call with no wait, so it must be
        // pushed within that call or its idle wait.
        assertFalse(pushed("jsx_onLoginChanged").get("isLogin").getAsBoolean());

        // pull-to-refresh is off until the page turns it on; a pull tells the page
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        assertFalse(refresh.isEnabled());
        call("{\"method\":\"jsx_setEnableRefresh\",\"params\":{\"enableRefresh\":1}}");
        assertTrue(refresh.isEnabled());
        onMain(refresh::autoRefresh);
        StartTestSupport.waitFor(() -> shadow().getLastEvaluatedJavascript().contains("jsx_onPullRefresh"));

        // the page takes back for itself
        call("{\"method\":\"jsx_onNeedInterceptBack\",\"params\":{\"needIntercept\":1}}");
        onMain(() -> activity.onBackPressed());
        // With interception on, back is handed to the page as a system-back event and the screen
        // stays open.
        assertEquals(BridgeConstant.BACK_FROM_SYSTEM, pushed("jsx_backHandle").get("type").getAsInt());
        assertFalse(activity.isFinishing());

        // back goes back within the page's history, then closes the screen
        call("{\"method\":\"jsx_onNeedInterceptBack\",\"params\":{\"needIntercept\":0}}");
        // Telling the shadow there is history makes jsx_goBack go back once inside the page
        // instead of closing the screen.
        onMain(() -> shadow().setCanGoBack(true));
        call("{\"method\":\"jsx_goBack\"}");
        assertEquals(1, shadow().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        onMain(() -> shadow().setCanGoBack(false));
        // With no history and no interception, back closes the screen.
        onMain(() -> activity.onBackPressed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFingerDownReachesTheWebViewOnce() {
        int[] downs = new int[1];
        // An anonymous subclass counts down events that reach onTouchEvent; one dispatched down
        // must arrive exactly once.
        onMain(() -> new MyBridgeWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                downs[0] += event.getAction() == MotionEvent.ACTION_DOWN ? 1 : 0;
                return super.onTouchEvent(event);
            }
        }.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(1, downs[0]);
    }

    @Test
    public void paySuccessRefreshesTheUserForThePage() throws Exception {
        StubServer server = AccountTestSupport.setUp();
        // The ticket becomes a common request parameter and a member on the stub server, so the
        // user refresh after payment reports vipStatus 1; it is removed at the end so later
        // requests do not carry it.
        RequestParams.putCommonParam("Scan-Ticket", "t-pay");
        server.setMember("t-pay", true);
        open("https://pages.test/h5/vip", null);

        // the answer and the refreshed user race to the page: only the user is checked
        send("{\"method\":\"jsx_notifyPaySuccess\"}");
        StartTestSupport.waitFor(() -> shadow().getLastEvaluatedJavascript().contains("jsx_onUserInfoChanged"));
        JsonObject user = pushed("jsx_onUserInfoChanged");
        assertEquals(1, user.get("vipStatus").getAsInt());
        // The refreshed user carries the id under the key passid, unlike the login event's passId.
        assertEquals(AccountPrefs.getPassId(), user.get("passid").getAsInt());
        RequestParams.removeCommonParam("Scan-Ticket");
    }

    @Test
    public void debugScreenOpensTheTypedPage() {
        onMain(() -> {
            DebugWebActivity debug = Robolectric.buildActivity(DebugWebActivity.class).setup().get();
            ((EditText) debug.findViewById(R.id.et_input)).setText("https://pages.test/debug");
            ((RadioGroup) debug.findViewById(R.id.rg_title_bar)).check(R.id.rb_has_title_bar);
            debug.findViewById(R.id.btn_go).performClick();
            Intent page = shadowOf(debug.getApplication()).getNextStartedActivity();
            // A web URL with the title-bar option checked opens the bridge screen with
            // showTitleBar set.
            assertEquals("https://pages.test/debug", page.getStringExtra(BridgeWebActivity.EXTRA_URL));
            assertTrue(((WebConfig) page.getParcelableExtra(BridgeWebActivity.EXTRA_WEB_CONFIG)).showTitleBar);

            ((EditText) debug.findViewById(R.id.et_input)).setText("scan://open");
            debug.findViewById(R.id.btn_go).performClick();
            Intent view = shadowOf(debug.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("scan://open", view.getDataString());
        });
    }

    @Test
    public void commonParamsAreAddedBesideALongerKeyOfThePage() {
        open("https://pages.test/h5/vip?channelId=7", WebConfig.create());
        // The page's own channelId does not count as the channel key, so channel is still appended
        // with an ampersand after the existing query.
        assertTrue(shadow().getLastLoadedUrl().contains("&channel="));
    }
}

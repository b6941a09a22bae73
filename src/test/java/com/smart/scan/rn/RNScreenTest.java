/*
 * Tests drive the RN screen end to end under Robolectric: a bridge call from a web page starts
 * RNActivity, and the test builds the activity from the intent that call recorded. It then
 * inspects the React root view and the ReactInstanceManager held by the application's
 * ReactNativeHost. The native module is taken from that manager's current React context and its
 * methods are called directly with a recording Promise, while app events are caught by a fake
 * device-event emitter. All main-thread work goes through onMain, and openFromPage must run first
 * so that the instance manager has a current context to read.
 */
package com.smart.scan.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.account.event.SignOutResultEvent;
import com.smart.scan.jsbridge.BridgeDispatcher;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.JsxBridgeHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The RN screen as the app opens it, its native module called as JS calls it, and the events the
 * app sends to JS.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RNScreenTest {
    /**
     * The last RN screen built by openFromPage, assigned inside a main-thread action.
     */
    private RNActivity activity;

    /**
     * Fetches the suite's shared stub server before every test, so requests made by the screens
     * have a server to reach.
     */
    @Before
    public void routerOnThisApp() throws Exception {
        StartTestSupport.server();
    }

    /**
     * runOnMainSync blocks until the action has run, and waitForIdleSync then drains whatever it
     * posted. Without the second step, reads right after the call could miss work the action
     * queued on the main looper.
     */
    private static void onMain(Runnable action) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(action);
        InstrumentationRegistry.getInstrumentation().waitForIdleSync();
    }

    /**
     * Pops one intent from those the shadow application recorded, so each call consumes it;
     * returns null once none are left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A page asks for the RN screen through the bridge; the screen starts from that intent. */
    private ReactRootView openFromPage() {
        // The request names jsx_openRNActivity with a statisticsType and an extras object. The
        // reply callback fails the test unless the bridge answers exactly {"code":200}.
        onMain(() -> new BridgeDispatcher(new JsxBridgeHandler(null, null)).handler(
                "{\"method\":\"jsx_openRNActivity\",\"params\":{\"statisticsType\":\"h5_vip\",\"extras\":{\"from\":\"guide\",\"count\":2}}}",
                data -> assertEquals("{\"code\":200}", data)));
        // The start is only recorded here, so the screen is built from the recorded intent rather
        // than launched.
        Intent intent = nextStarted();
        assertEquals(RNActivity.class.getName(), intent.getComponent().getClassName());
        onMain(() -> activity = Robolectric.buildActivity(RNActivity.class, intent).setup().get());
        // The React root view is taken as the first child of the content frame.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Requires the application to implement ReactApplication; every screen in the process reads
     * this same host's manager.
     */
    private static ReactInstanceManager instanceManager() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    /** What a JS promise receives. */
    private static Map<String, Object> callJs(java.util.function.BiConsumer<String, Promise> method, String params) {
        // Collects every resolve, so the check below also catches a method that resolves twice or
        // never.
        List<Object> resolved = new ArrayList<>();
        method.accept(params, new Promise() {
            @Override
            public void resolve(Object value) {
                resolved.add(value);
            }

            @Override
            public void reject(String code, String message) {
                // A reject fails the test at once, carrying the code and message JS would have
                // seen.
                throw new AssertionError(code + " " + message);
            }
        });
        assertEquals(1, resolved.size());
        // The resolved value must be a WritableMap; toHashMap turns it into a plain map so entries
        // such as "code" and "data" can be compared directly.
        return ((WritableMap) resolved.get(0)).toHashMap();
    }

    /**
     * Unchecked cast of the "data" entry; returns null when the answer has none.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> answer) {
        return (Map<String, Object>) answer.get("data");
    }

    @Test
    public void screenStartsScanRNWithItsProperties() {
        ReactRootView root = openFromPage();
        // The root view runs the JS component registered as ScanRN.
        assertEquals("ScanRN", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("h5_vip", props.getString("statisticsType"));
        assertEquals("guide", props.getString("from"));
        // The extras value 2 reaches JS as the string "2", so numbers in extras arrive as text.
        assertEquals("2", props.getString("count"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), props.getBundle("appInfo").getString("packageName"));
        assertTrue(props.getBundle("userInfo").containsKey("vipStatus"));
        // The bundle is loaded from the APK's assets, not from a dev server.
        assertEquals("assets://index.android.bundle", instanceManager().getJSBundle());

        // the debug screen opens it too
        onMain(DebugRNActivity::launch);
        // launch only records an intent; building the debug activity from it and clicking btn_go
        // must start RNActivity again.
        Intent debug = nextStarted();
        onMain(() -> Robolectric.buildActivity(DebugRNActivity.class, debug).setup().get()
                .findViewById(R.id.btn_go).performClick());
        assertEquals(RNActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void moduleAnswersJsAndEventsReachJs() {
        openFromPage();
        ScanModule module = instanceManager().getCurrentReactContext().getNativeModule(ScanModule.class);
        // Lookup by class and lookup by the name "ScanModule" must give the same instance.
        assertEquals(module, instanceManager().getCurrentReactContext().getNativeModule("ScanModule"));

        // A save followed by a get on the same key returns the saved value; a get without a key
        // returns an empty value instead of an error.
        assertEquals(200, callJs(module::saveData, "{\"key\":\"k\",\"value\":\"v\"}").get("code"));
        assertEquals("v", data(callJs(module::getData, "{\"key\":\"k\"}")).get("value"));
        assertEquals("", data(callJs(module::getData, "{}")).get("value"));
        // Encrypting with salt 3 must change the text, and decrypting with the same salt must give
        // back the original "hello".
        String cipher = (String) data(callJs(module::encryptString, "{\"plainText\":\"hello\",\"salt\":3}")).get("encryptText");
        assertNotEquals("hello", cipher);
        assertEquals("hello", data(callJs(module::decryptString, "{\"encryptText\":\"" + cipher + "\",\"salt\":3}")).get("plainText"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getAppInfo takes no parameters, so null is passed as the params string.
        assertEquals(pkg, data(callJs(module::getAppInfo, null)).get("packageName"));
        assertEquals(true, data(callJs(module::queryApp, "{\"packageName\":\"" + pkg + "\"}")).get("installed"));
        assertEquals(false, data(callJs(module::queryApp, "{\"packageName\":\"no.such.app\"}")).get("installed"));
        // An empty statistics request and a web start with an empty or missing url are all
        // answered with -100 instead of a reject.
        assertEquals(-100, callJs(module::statistics, "{}").get("code"));
        assertEquals(-100, callJs(module::startCommonWebActivity, "{\"url\":\"\"}").get("code"));
        assertEquals(-100, callJs(module::startCommonWebActivity, "{}").get("code"));
        // With a url present the answer is 200, and BridgeWebActivity is started with that url in
        // EXTRA_URL.
        assertEquals(200, callJs(module::startCommonWebActivity, "{\"url\":\"https://pages.test/rn\",\"config\":{\"title\":\"T\"}}").get("code"));
        assertEquals("https://pages.test/rn", nextStarted().getStringExtra(BridgeWebActivity.EXTRA_URL));

        // the JS side attached to the modules hears the app's events
        List<String> heard = hearJs();
        // One sign-out event on the app's EventBus must reach JS as exactly one onLoginChanged
        // with isLogin false.
        onMain(() -> EventBus.getDefault().post(new SignOutResultEvent()));
        assertEquals(List.of("onLoginChanged {\"isLogin\":false}"), heard);
    }

    /** The events the JS side attached to the modules hears from now on. */
    private static List<String> hearJs() {
        // Plain list: it is only appended to while main-thread actions run, and read after onMain
        // has returned.
        List<String> heard = new ArrayList<>();
        // The fake context gives every module that asks for a JS module a lambda emitter that
        // records "name data". The assertion fails if any other JS interface is requested.
        ScanReactPackage.INSTANCE.createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                assertEquals(DeviceEventManagerModule.RCTDeviceEventEmitter.class, jsInterface);
                return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> heard.add(name + " " + data);
            }
        });
        return heard;
    }

    @Test
    public void jsHearsSignedInWithThePassIdThenSignedOut() throws Exception {
        openFromPage();
        List<String> heard = hearJs();
        // Login needs the account test setup, and it must run after hearJs so that the sign-in
        // event is recorded.
        AccountTestSupport.setUp();
        onMain(() -> AccountManager.getInstance().login());
        AccountTestSupport.submitLoginPage("13800000000");
        // Sign-in finishes in the background; waiting for the first heard event keeps the pass id
        // read below from racing the login.
        AccountTestSupport.waitFor(() -> !heard.isEmpty());
        int passId = AccountPrefs.getPassId();
        // The event is expected to carry the pass id the account store now holds, which must be
        // non-zero.
        assertNotEquals(0, passId);

        onMain(() -> AccountManager.getInstance().logout());
        // each RN screen this test class opened tells JS
        assertEquals(List.of("onLoginChanged {\"isLogin\":true,\"passid\":" + passId + "}",
                "onLoginChanged {\"isLogin\":false}"), heard.stream().distinct().collect(Collectors.toList()));
    }
}

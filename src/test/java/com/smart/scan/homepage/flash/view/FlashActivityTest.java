/*
 * Drives the splash activity through its three start paths: a first launch where the privacy
 * dialog is accepted, a first launch where it is refused twice, and a later launch where consent
 * and the guide flag are already stored. Each test launches through the shared start helpers and
 * then waits for dialogs, server requests or started screens. It checks the stored consent flag,
 * the stub server's request log and the next started activity. Views and shadows are read through
 * onMain because, in this looper mode, the test thread is not the main thread; tearDown closes
 * whatever was launched.
 */
package com.smart.scan.homepage.flash.view;

import static com.smart.scan.StartTestSupport.advance;
import static com.smart.scan.StartTestSupport.click;
import static com.smart.scan.StartTestSupport.closeLaunched;
import static com.smart.scan.StartTestSupport.dialog;
import static com.smart.scan.StartTestSupport.launch;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.StartTestSupport.server;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.permission.CleanPmsPrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import privacy.PrivacyAgreementHelper;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FlashActivityTest {
    /**
     * Stub HTTP server from the shared helper; tests read its request log to confirm the config
     * fetches that follow consent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @After
    public void tearDown() {
        closeLaunched();
    }

    private FlashActivity launchSplash() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class));
    }

    @Test
    public void firstLaunchAgreeStoresConsentFetchesConfigAndGuideEntersMain() throws Exception {
        FlashActivity activity = launchSplash();
        // Waits for both the fragment and its Dialog, because the fragment can be found by tag
        // before its dialog, and so its view, exists.
        waitFor(() -> dialog(activity, "PmsPrivacyDialog") != null
                && ((DialogFragment) dialog(activity, "PmsPrivacyDialog")).getDialog() != null);
        Fragment privacy = dialog(activity, "PmsPrivacyDialog");
        assertTrue(privacy instanceof CleanPmsPrivacyDialog);
        assertFalse(PrivacyAgreementHelper.isAgreed());
        // the policy sentence is bold and its document names are links to the legal pages
        Spanned content = onMain(() -> (Spanned) ((TextView) privacy.getView()
                .findViewById(R.id.pms_privacy_content_tv)).getText());
        assertEquals(Typeface.BOLD, content.getSpans(0, content.length(), StyleSpan.class)[0].getStyle());
        // Exactly four links are expected; the first one must open the web page whose WebConfig
        // title is checked below.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        onMain(() -> links[0].onClick(privacy.getView()));
        // The legal page is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent legal = onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BridgeWebActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals("隐私政策", ((WebConfig) legal.getParcelableExtra(BridgeWebActivity.EXTRA_WEB_CONFIG)).title);

        // Consent must be stored by this tap, before either config request is seen; the flag is
        // checked first, then both GETs are awaited.
        click(privacy.getView().findViewById(R.id.pms_privacy_positive_btn));

        assertTrue(PrivacyAgreementHelper.isAgreed());
        waitFor(() -> server.getRequests().contains("GET /app/config/index")
                && server.getRequests().contains("GET /app/config/tools"));
        // With no guide flag stored, the container's first child is the guide, whose pager holds
        // four pages.
        ViewGroup container = activity.findViewById(R.id.fl_container);
        View guide = onMain(() -> container.getChildAt(0));
        assertTrue(guide instanceof SampleGuideView);
        assertEquals(4, onMain(() -> ((androidx.viewpager.widget.ViewPager) guide.findViewById(R.id.viewpager))
                .getAdapter().getCount()).intValue());

        // Entering from the guide starts MainActivity and finishes the splash in the same step.
        click(guide.findViewById(R.id.tv_enter));

        Intent next = onMain(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeTwiceClosesTheAppWithoutConsent() throws Exception {
        FlashActivity activity = launchSplash();
        waitFor(() -> dialog(activity, "PmsPrivacyDialog") != null);
        Fragment privacy = dialog(activity, "PmsPrivacyDialog");
        // The first refusal does not finish the activity; it only brings up the warning dialog, as
        // the isFinishing check below shows.
        click(privacy.getView().findViewById(R.id.pms_privacy_negative_btn));
        // the second dialog asks again; leaving it closes the app
        waitFor(() -> dialog(activity, "PmsPrivacyWarningDialog") != null
                && dialog(activity, "PmsPrivacyWarningDialog").getView() != null);
        assertFalse(activity.isFinishing());
        click(dialog(activity, "PmsPrivacyWarningDialog").getView().findViewById(R.id.pms_negative_btn));

        assertTrue(activity.isFinishing());
        assertFalse(PrivacyAgreementHelper.isAgreed());
        // A null intent means refusing twice started no screen at all.
        assertNull(onMain(() -> shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void laterLaunchSkipsDialogAndGuideAndOpensMainAfterTheTimer() throws Exception {
        // Preset consent and the guide flag so that neither the privacy dialog nor the guide
        // appears on this launch.
        PrivacyAgreementHelper.setAgreed(true);
        PreferenceUtil.putBoolean("key_guide_show", true);
        FlashActivity activity = launchSplash();
        // After advance(100) and then advance(1000), no screen has started; after another 600,
        // MainActivity has. So the splash timer fires after 1100 and by 1700 units of advanced
        // time.
        advance(100);
        assertNull(dialog(activity, "PmsPrivacyDialog"));
        ViewGroup container = activity.findViewById(R.id.fl_container);
        assertEquals(0, onMain(container::getChildCount).intValue());

        advance(1000);
        assertNull(onMain(() -> shadowOf(activity).getNextStartedActivity()));
        advance(600);
        Intent next = onMain(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

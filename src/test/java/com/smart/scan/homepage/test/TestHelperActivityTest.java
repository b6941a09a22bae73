/*
 * Drives the test-helper screen under Robolectric: each test taps a row, catches the activity the
 * tap started and, for the data rows, builds DeviceDataActivity from that intent to read back the
 * titles it lists. The encryption row is tapped twice to check that ResponseConverter's debug flag
 * and the status label flip and then return, so the shared flag ends as it began.
 */
package com.smart.scan.homepage.test;

import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.account.AccountTestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.library.http.ResponseConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestHelperActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
    }

    private static Intent tap(TestHelperActivity helper, int rowId) {
        ui(() -> {
            // Moving the clock on a second before every click puts each tap at a later time than
            // the one before it.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            helper.findViewById(rowId).performClick();
        });
        // Returns the next recorded started activity, or null when the tap started none, as for
        // the encryption row whose result is ignored.
        return onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The lines the data page shows for the intent. */
    private static String lines(Intent intent) {
        return onMain(() -> {
            DeviceDataActivity page = Robolectric.buildActivity(DeviceDataActivity.class, intent).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_info);
            // Measuring and laying the list out in a 1000 by 20000 box makes the RecyclerView bind
            // a child for every row that fits, so getChildCount covers the list instead of an
            // unlaid-out view's zero.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 20000);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                text.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append('\n');
            }
            return text.toString();
        });
    }

    @Test
    public void rowsShowDeviceAndAppDataAndToggleDecryption() {
        // A one-element array lets the lambda passed to ui hand the built activity back out, since
        // a lambda cannot assign a local variable.
        TestHelperActivity[] helper = new TestHelperActivity[1];
        ui(() -> helper[0] = Robolectric.buildActivity(TestHelperActivity.class).setup().get());

        String device = lines(tap(helper[0], R.id.rl_device_data));
        assertTrue(device, device.contains("androidId: ") && device.contains("imei: "));
        String app = lines(tap(helper[0], R.id.rl_app_info));
        assertTrue(app, app.contains("包名: com.scan.miao") && app.contains("内部版本号: 10000"));

        // The flag is recorded before toggling, so the assertions hold whichever state earlier
        // work left it in.
        boolean encrypted = ResponseConverter.isDebugMode();
        tap(helper[0], R.id.rl_use_aes);
        assertEquals(!encrypted, ResponseConverter.isDebugMode());
        assertEquals(encrypted ? "返回数据不加密（点击切换）" : "返回数据加密（点击切换）",
                onMain(() -> ((TextView) helper[0].findViewById(R.id.tv_use_aes_status)).getText().toString()));
        tap(helper[0], R.id.rl_use_aes);
        assertEquals(encrypted, ResponseConverter.isDebugMode());
    }
}

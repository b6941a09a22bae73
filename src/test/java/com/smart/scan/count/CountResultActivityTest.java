package com.smart.scan.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.lib.data.Count;
import com.smart.scan.library.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CountResultActivityTest {

    /** Three found rebar ends on an 800x600 photo: a tap on one removes it, a tap elsewhere adds one, reset restores. */
    @Test
    public void tapsRemoveAndAddPointsAndResetRestoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        File file = new File(app.getFilesDir(), "rebar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScanResultBean bean = new ScanResultBean();
        bean.setImagePath(file.getAbsolutePath());
        bean.setFeatureName("钢筋");
        bean.setType("COUNT_BY_YOLO5_REBAR");
        onMain(() -> {
            CountResultActivity.launch(bean, Arrays.asList(
                    new Count("rebar", 90f, new RectF(100, 100, 140, 140)),
                    new Count("rebar", 80f, new RectF(400, 300, 440, 340)),
                    new Count("rebar", 70f, new RectF(600, 450, 640, 490))));
            return null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        CountResultActivity screen = onMain(() -> Robolectric.buildActivity(CountResultActivity.class, intent).setup().get());
        CountImageView image = screen.findViewById(R.id.count_result);
        TextView count = screen.findViewById(R.id.count_text);
        waitFor(() -> image.getDrawable() != null && image.getWidth() > 0);
        assertEquals("3", count.getText().toString());
        assertEquals("根", ((TextView) screen.findViewById(R.id.unit_text)).getText().toString());

        // first use: the guide shows until confirmed with the box ticked
        Dialog guide = onMain(ShadowDialog::getLatestDialog);
        assertTrue(guide instanceof CountGuideDialog && guide.isShowing());
        onMain(() -> {
            guide.findViewById(R.id.check_area).performClick();
            return guide.findViewById(R.id.confirm_button).performClick();
        });
        assertFalse(guide.isShowing());
        assertTrue(PreferenceUtil.getBoolean("key_count_guide_has_shown", false));

        float scale = Math.min(image.getWidth() / 800f, image.getHeight() / 600f);
        float left = (image.getWidth() - 800 * scale) / 2, top = (image.getHeight() - 600 * scale) / 2;
        tap(image, left + 420 * scale, top + 320 * scale);
        assertEquals("2", count.getText().toString());
        tap(image, left + 250 * scale, top + 500 * scale);
        assertEquals("3", count.getText().toString());
        assertTrue(image.isPointsDirty());
        tap(image, left + 250 * scale, top + 500 * scale);
        assertEquals("2", count.getText().toString());

        ViewGroup titleBar = screen.findViewById(R.id.title_bar);
        View reset = titleBar.getChildAt(titleBar.getChildCount() - 1);
        assertEquals(app.getString(R.string.reset_recognize), ((TextView) reset).getText().toString());
        onMain(reset::performClick);
        assertEquals("3", count.getText().toString());
        assertFalse(image.isPointsDirty());
    }

    private static void tap(View view, float x, float y) {
        onMain(() -> {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            return view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
    }

    private static <T> T onMain(Callable<T> action) {
        FutureTask<T> task = new FutureTask<>(action);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!onMain(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}

/*
 * Drives the counting result screen under Robolectric with native graphics and an
 * instrumentation-style looper. The test thread never touches views directly: onMain posts each
 * access to the main looper, and waitFor polls until the app's background work has settled. The
 * first test launches the screen with three boxes and checks taps, the first-use guide, reset and
 * recreation. The second runs the whole path from the splash screen through sign-in, the home
 * card, and the camera, crop and confirm screens, and feeds the camera a drawn picture through a
 * system property.
 */
package com.smart.scan.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.smart.count.ModelNameStore;
import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.camera.CropActivity;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.lib.data.Count;
import com.smart.scan.library.util.PreferenceUtil;
import privacy.PrivacyAgreementHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.usercenter2345.LoginActivity;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CountResultActivityTest {

    /** Three found rebar ends on an 800x600 photo: a tap on one removes it, a tap elsewhere adds one, reset restores. */
    @Test
    public void tapsRemoveAndAddPointsAndResetRestoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain gray 800x600 photo saved as a real JPEG; the coordinate math below assumes
        // exactly this width and height.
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
        // launch only starts an activity, and Robolectric records that start rather than running
        // it, so the test reads the recorded intent next and builds the screen from it itself.
        onMain(() -> {
            CountResultActivity.launch(bean, Arrays.asList(
                    new Count("rebar", 90f, new RectF(100, 100, 140, 140)),
                    new Count("rebar", 80f, new RectF(400, 300, 440, 340)),
                    new Count("rebar", 70f, new RectF(600, 450, 640, 490))));
            return null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume to visible, on the main
        // looper, because onMain runs it there.
        ActivityController<CountResultActivity> controller = onMain(() -> Robolectric.buildActivity(CountResultActivity.class, intent).setup());
        CountResultActivity screen = controller.get();
        CountImageView image = screen.findViewById(R.id.count_result);
        TextView count = screen.findViewById(R.id.count_text);
        // The count and the scale below both need the bitmap set and the view laid out, so the
        // test polls until both are true.
        waitFor(() -> image.getDrawable() != null && image.getWidth() > 0);
        assertEquals("3", count.getText().toString());
        assertEquals("根", ((TextView) screen.findViewById(R.id.unit_text)).getText().toString());

        // first use: the guide shows until confirmed with the box ticked
        Dialog guide = onMain(ShadowDialog::getLatestDialog);
        assertTrue(guide instanceof CountGuideDialog && guide.isShowing());
        // The check area is clicked before confirm, and the preference asserted below records that
        // the guide was shown.
        onMain(() -> {
            guide.findViewById(R.id.check_area).performClick();
            return guide.findViewById(R.id.confirm_button).performClick();
        });
        assertFalse(guide.isShowing());
        assertTrue(PreferenceUtil.getBoolean("key_count_guide_has_shown", false));

        // The photo is fitted whole and centered: the scale is the smaller of the two ratios, and
        // the spare space is split evenly. For example, a 1080x1200 view gives scale = min(1.35,
        // 2.0) = 1.35, left = 0 and top = (1200 - 810) / 2 = 195.
        float scale = Math.min(image.getWidth() / 800f, image.getHeight() / 600f);
        float left = (image.getWidth() - 800 * scale) / 2, top = (image.getHeight() - 600 * scale) / 2;
        // Photo point (420, 320) lies inside the second box, (400,300)-(440,340), so the tap
        // removes that point and the count goes from 3 to 2.
        tap(image, left + 420 * scale, top + 320 * scale);
        assertEquals("2", count.getText().toString());
        // Photo point (250, 500) lies in no box, so a point is added there (2 to 3), and the view
        // now counts its points as changed.
        tap(image, left + 250 * scale, top + 500 * scale);
        assertEquals("3", count.getText().toString());
        assertTrue(image.isPointsDirty());
        // The same spot now hits the point just added, so the second tap removes it again.
        tap(image, left + 250 * scale, top + 500 * scale);
        assertEquals("2", count.getText().toString());

        ViewGroup titleBar = screen.findViewById(R.id.title_bar);
        // The reset action is the title bar's last child, and its label is checked before it is
        // clicked.
        View reset = titleBar.getChildAt(titleBar.getChildCount() - 1);
        assertEquals(app.getString(R.string.reset_recognize), ((TextView) reset).getText().toString());
        onMain(reset::performClick);
        // Reset brings back the three launch points, not the edited set, and clears the changed
        // flag.
        assertEquals("3", count.getText().toString());
        assertFalse(image.isPointsDirty());

        // a rotation recreates the screen with the same points
        CountResultActivity turned = onMain(() -> controller.recreate().get());
        assertEquals("3", ((TextView) turned.findViewById(R.id.count_text)).getText().toString());
    }

    /**
     * A fresh install's splash fetches the config and downloads the counting model from the stub
     * server; then the home tab's counting card, signed in as a member (the test's own setMember),
     * counts the rebar ends the test drew in the camera's picture: three, then five, with no second
     * download.
     */
    @Test
    public void theCountingCardCountsTheObjectsInThePicture() throws Exception {
        StubServer server = StartTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted up front, so the camera and storage steps find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the manager outlives Robolectric's per-test application: a fresh one opens this test's database
        java.lang.reflect.Field instance = ScanResultManager.class.getDeclaredField("instance");
        // Clearing the static field makes getInstance build a new manager, and init then binds it
        // to this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        ScanResultManager.getInstance().init(app);
        PrivacyAgreementHelper.setAgreed(true);
        PreferenceUtil.putBoolean("key_guide_show", true);
        StartTestSupport.launch(new Intent(app, FlashActivity.class));
        // An empty path means the model is not on disk yet; the card is tapped only after the
        // download has finished.
        waitFor(() -> !ModelNameStore.INSTANCE.getModelFilePath(app, ModelNameStore.MODEL_TYPE, "yolo5_rebar").isEmpty());
        onMain(() -> {
            AccountManager.getInstance().login();
            return null;
        });
        // nextStarted skips any other screens started on the way and returns the login intent.
        Activity login = StartTestSupport.launch(nextStarted(LoginActivity.class));
        onMain(() -> {
            // The form is the content's first child; its first child takes the number and its
            // second submits it.
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("13800000000");
            return form.getChildAt(1).performClick();
        });
        // Polled because sign-in completes through the stub server, not within the click.
        waitFor(AccountPrefs::isUserLoggedIn);
        server.setMember(StubServer.ALL, true);

        // A bare FragmentActivity hosts HomeFragment, so the card is tapped without the main
        // screen around it. commitNow makes the fragment's views exist before tapText searches
        // them.
        FragmentActivity host = onMain(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        onMain(() -> {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
            return null;
        });
        countThroughTheCard(host, 3);
        // The second count reuses the model downloaded for the first; the request count at the end
        // checks this.
        Activity result = countThroughTheCard(host, 5);
        // its share saves the picture and the points, and offers the picture
        StartTestSupport.advance(600);
        onMain(() -> result.findViewById(R.id.share_button).performClick());
        // The share dialog is recognised by its ll_session view, and the test waits until that
        // dialog is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_session) != null);
        assertTrue(server.getRequests().contains("POST /app/feature/auth"));
        // Exactly one model download across both counts.
        assertEquals(1, server.getRequests().stream().filter("GET /static/models/yolo5_rebar.zip"::equals).count());
        // Cleared, so later tests do not pick up this test's picture file.
        System.clearProperty("scan.camera.picture");
    }

    /**
     * Draws the given number of dark circles on a white 600x800 picture and walks card, camera,
     * crop, confirm and result, then returns the result screen once its count equals the number
     * drawn. Circles sit three to a row, 120 px apart from x = 180, with rows 140 px apart from y
     * = 320 and a radius of 35. So 5 gives (180,320), (300,320), (420,320), (180,460) and
     * (300,460).
     */
    private static Activity countThroughTheCard(FragmentActivity host, int blobs) throws Exception {
        Bitmap shot = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < blobs; i++) {
            new Canvas(shot).drawCircle(180 + (i % 3) * 120, 320 + (i / 3) * 140, 35, paint);
        }
        // The number drawn is part of the file name, so the two runs write different files.
        File picture = new File(host.getCacheDir(), "shot" + blobs + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("scan.camera.picture", picture.getPath());
        // the served config's card goes straight to the camera
        tapText(host, "数钢筋");
        // Each step takes the screen it started, waits past the fast-click window, then clicks
        // that screen's action.
        Activity camera = StartTestSupport.launch(nextStarted(ScanCameraBaseActivity.class));
        StartTestSupport.advance(600);
        onMain(() -> camera.findViewById(R.id.iv_take_picture).performClick());
        Activity crop = StartTestSupport.launch(nextStarted(CropActivity.class));
        StartTestSupport.advance(600);
        onMain(() -> crop.findViewById(R.id.tv_crop_confirm).performClick());
        Activity confirm = StartTestSupport.launch(nextStarted(CropResultActivity.class));
        StartTestSupport.advance(600);
        onMain(() -> confirm.findViewById(R.id.tv_sure).performClick());
        Activity result = StartTestSupport.launch(nextStarted(CountResultActivity.class));
        // contentEquals compares the CharSequence as shown; the count appears only when
        // recognition finishes.
        waitFor(() -> String.valueOf(blobs).contentEquals(((TextView) result.findViewById(R.id.count_text)).getText()));
        return result;
    }

    /** Taps the card showing the text (its clickable parent), once the screen has laid it out. */
    private static void tapText(Activity activity, String text) throws InterruptedException {
        // Every poll forces a layout of the whole window at 1080x4000, so views that appear late
        // are found, and the tall height keeps lower cards inside the laid-out area.
        waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            return withText(root, text) != null;
        });
        StartTestSupport.advance(600);
        onMain(() -> {
            View card = withText(activity.getWindow().getDecorView(), text);
            // The matched view is the label itself; the nearest clickable ancestor, the card,
            // receives the click.
            while (!card.isClickable()) {
                card = (View) card.getParent();
            }
            return card.performClick();
        });
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text equals the given text
     * exactly, or null if there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity of that type the app started (others started meanwhile are passed over). */
    private static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture effectively final locals but
        // has to hand the match back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Every intent read here is consumed, so non-matching starts are dropped for good;
            // starts with no component are skipped.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * x and y are in the view's own coordinates. Down and up land on the same spot 50 ms apart,
     * and both are dispatched in one main-looper task, so nothing runs between them.
     */
    private static void tap(View view, float x, float y) {
        onMain(() -> {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            return view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
    }

    /**
     * Posts the action to the main looper and blocks for up to 60 s. Any exception, a failed
     * assertion inside the action or the timeout is rethrown as an AssertionError. Called on the
     * main thread, it would wait on itself until that timeout.
     */
    private static <T> T onMain(Callable<T> action) {
        FutureTask<T> task = new FutureTask<>(action);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition on the main looper every 20 ms and fails after 60 s of wall-clock time.
     * A single check can itself block for up to onMain's 60 s.
     */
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

/*
 * Runs the feedback screens end to end under Robolectric against the stub server, as pass id 42.
 * Robolectric records started activities instead of launching them, so each screen is built by
 * hand from the intent the previous step started: the picker, the form, the lists and the image
 * viewer. Picker results are handed back with receiveResult. Every view access goes through
 * onMain, and waitFor polls a condition while moving the clock on until loads and uploads finish.
 * Pictures serves the static PICTURES cursor as the device's image store.
 */
package com.welvalor.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.scan.StartTestSupport;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.utils.PassIdHelper;
import com.welvalor.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import privacy.PrivacyAgreementHelper;
import stubs.server.StubServer;

/** The feedback screens against the stub feedback server, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FeedbackTest {
    /**
     * Static so that the static waitFor can list its requests on timeout; it is replaced in every
     * setUp.
     */
    private static StubServer server;
    /** The pictures on the "device" (MediaStore rows). */
    private static final MatrixCursor PICTURES = new MatrixCursor(new String[]{"_data", "_display_name", "date_added", "mime_type", "_size", "_id"});

    /**
     * Registered under the authority media, which MediaStore uses, so the picker's image query
     * reaches it. Every query gets the same PICTURES cursor whatever the projection, selection or
     * sort order. Writes change nothing: insert gives null, and delete and update give 0.
     */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return PICTURES; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The user has agreed to the privacy terms (which sets the SDKs up) and is signed in as pass id 42. */
    @Before
    public void setUp() throws Exception {
        server = StartTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        onMain(() -> {
            PrivacyAgreementHelper.setAgreed(true);
            SdkInitializer.initAnalyticsSdks(app);
            // The server records this id as the string "42" under passid, which the first test
            // checks.
            PassIdHelper.savePassId(42);
            return null;
        });
    }

    @Test
    public void feedbackWithTwoPicturesIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reading the device's images needs this permission, so it is granted before the picker
        // loads them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Columns follow PICTURES: the file path from picture, the display name, date_added, the
        // mime type, a fixed _size of 100 and _id. The red picture has the later date_added, 2
        // against 1.
        PICTURES.addRow(new Object[]{picture(app, "a.jpg", Color.RED), "a.jpg", 2L, "image/jpeg", 100L, 1L});
        PICTURES.addRow(new Object[]{picture(app, "b.jpg", Color.BLUE), "b.jpg", 1L, "image/jpeg", 100L, 2L});
        // Registering only now means both rows above are already in place when the picker first
        // queries.
        onMain(() -> Robolectric.setupContentProvider(Pictures.class, "media"));

        // the Mine tab's feedback row
        FragmentActivity host = onMain(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        onMain(() -> {
            // commitNow adds the fragment at once, so its views exist for the lookup below.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
            return null;
        });
        View row0 = host.findViewById(com.smart.scan.R.id.rl_feedback);
        assertEquals(View.VISIBLE, row0.getVisibility());
        click(row0);
        // The row's click only records the intent. The form is built from it here, as each later
        // screen is.
        FeedbackMainActivity form = onMain(() -> Robolectric.buildActivity(FeedbackMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get());
        // The first image slot opens the picker for a result.
        click(form.findViewById(R.id.fb_vf_layout_one).findViewById(R.id.fb_vf_image));
        // Kept so that the picker's result can be handed back to the form under the same request.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ImageSelectActivity picker = onMain(() -> Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get());
        GridView grid = picker.findViewById(R.id.fb_image_grid);
        // The grid fills asynchronously; two cells means both PICTURES rows were read.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            int position = i;
            // Each cell is built fresh by getView with no view to reuse, and clicking its
            // container selects that picture.
            click(onMain(() -> grid.getAdapter().getView(position, null, grid).findViewById(R.id.fb_image_container)));
        }
        // Confirm sets the picker's result, but Robolectric does not deliver it, hence the
        // receiveResult call below.
        click(picker.findViewById(R.id.fb_select_confirm));
        onMain(() -> {
            shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            return null;
        });
        // Both delete icons showing means the two pictures went into the first and second slots.
        waitFor(() -> form.findViewById(R.id.fb_vf_layout_one).findViewById(R.id.px_vf_image_delete).getVisibility() == View.VISIBLE
                && form.findViewById(R.id.fb_vf_layout_two).findViewById(R.id.px_vf_image_delete).getVisibility() == View.VISIBLE);

        onMain(() -> {
            ((EditText) form.findViewById(R.id.fb_vf_content)).setText("拍照后程序闪退了两次");
            ((EditText) form.findViewById(R.id.fb_vf_contact)).setText("13800000000");
            // performClick returns a boolean, which lets this block serve as a Callable.
            return form.findViewById(R.id.fb_vf_submit).performClick();
        });
        // Sending is asynchronous, so the server must hold exactly one feedback before its fields
        // are read.
        waitFor(() -> server.getFeedbacks().size() == 1);
        Map<String, Object> sent = server.getFeedbacks().get(0);
        assertEquals("拍照后程序闪退了两次", sent.get("content"));
        assertEquals("42", sent.get("passid"));
        // Images arrive as one comma-joined string, so two picture references give two parts; for
        // example, "a,b" splits into 2.
        assertEquals(2, ((String) sent.get("images")).split(",").length);
        // The emptied content field shows that the form reset after a successful send.
        waitFor(() -> ((EditText) form.findViewById(R.id.fb_vf_content)).getText().length() == 0);

        click(form.findViewById(R.id.fb_title_my_feedback));
        FeedbackMineActivity mine = onMain(() -> Robolectric.buildActivity(FeedbackMineActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get());
        ListView list = mine.findViewById(R.id.fb_feedback_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Row 0 is expected to be the feedback just sent, built fresh through getView.
        View row = onMain(() -> list.getAdapter().getView(0, null, list));
        assertEquals("拍照后程序闪退了两次", ((TextView) row.findViewById(R.id.fb_item_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fb_item_image_two).getVisibility());
        // The third slot is INVISIBLE, not GONE, so it keeps its place in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.fb_item_image_three).getVisibility());
        click(row.findViewById(R.id.fb_item_image_two));
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The viewer gets every image URL of the feedback, not only the one clicked.
        List<String> urls = viewer.getStringArrayListExtra("extra_image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).startsWith("http://scan.test/feedback/image/"));
        ImageShowActivity shown = onMain(() -> Robolectric.buildActivity(ImageShowActivity.class, viewer).setup().get());
        ViewPager pager = shown.findViewById(R.id.fb_image_pager);
        // The viewer opens on the clicked second image: index 1 of 2, shown one-based as 2/2.
        assertEquals(1, (int) onMain(pager::getCurrentItem));
        assertEquals(2, (int) onMain(() -> pager.getAdapter().getCount()));
        assertEquals("2/2", onMain(() -> ((TextView) shown.findViewById(R.id.fb_image_index)).getText().toString()));
    }

    @Test
    public void problemFeedbackShowsSuccessAndTakesAVote() {
        Application app = RuntimeEnvironment.getApplication();
        ProblemsMainActivity types = onMain(() -> Robolectric.buildActivity(ProblemsMainActivity.class).setup().get());
        ListView typeList = types.findViewById(R.id.fb_problem_type_list);
        // The four problem types load asynchronously; the last one, index 3, is the catch-all
        // label.
        waitFor(() -> typeList.getCount() == 4);
        assertEquals("其他问题", onMain(() -> ((TextView) typeList.getAdapter().getView(3, null, typeList)
                .findViewById(R.id.fb_label_text)).getText().toString()));
        // Position 1 with id 1 and no view. The started intent carries type id 2, so the type id
        // is not the list position.
        onMain(() -> typeList.performItemClick(null, 1, 1));
        Intent edit = shadowOf(app).getNextStartedActivity();
        // A default of -1 tells a missing extra apart from any real id.
        assertEquals(2, edit.getIntExtra("extra_problem_type_id", -1));

        ProblemsEditActivity editor = onMain(() -> Robolectric.buildActivity(ProblemsEditActivity.class, edit).setup().get());
        onMain(() -> {
            ((EditText) editor.findViewById(R.id.fb_vf_content)).setText("开通会员后仍显示未开通");
            return editor.findViewById(R.id.fb_vf_submit).performClick();
        });
        // On success the edit view gives way to the success view, which the next line checks.
        waitFor(() -> editor.findViewById(R.id.fb_submit_success_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, editor.findViewById(R.id.fb_edit_feedback_view).getVisibility());
        // Sent as the int extra 2, but stored by the server as the string "2".
        assertEquals("2", server.getFeedbacks().get(0).get("problemTypeId"));

        ProblemsMineActivity mine = onMain(() -> Robolectric.buildActivity(ProblemsMineActivity.class).setup().get());
        ListView list = mine.findViewById(R.id.fb_feedback_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = onMain(() -> list.getAdapter().getView(0, null, list));
        // Vote buttons show for feedback that has no vote yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.fb_item_vote_buttons).getVisibility());
        click(row.findViewById(R.id.fb_item_like));
        // The server keeps the vote as an Integer, so 1 is boxed to match.
        waitFor(() -> Integer.valueOf(1).equals(server.getFeedbacks().get(0).get("voteState")));
        // getView is called again on each poll, so the check sees the adapter's current data
        // rather than the row built earlier.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.fb_item_voted).getVisibility() == View.VISIBLE);
    }

    private static String picture(Application app, String name, int color) throws Exception {
        // Draws an 800 by 600 bitmap of one colour and saves it as a JPEG at quality 90 in the
        // app's files folder. The absolute path becomes the _data column.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs on the main thread (the app's looper runs on its own thread in this mode) and returns the result. */
    static <T> T onMain(java.util.concurrent.Callable<T> action) {
        // The task runs on the main looper's thread while this thread blocks for up to 60 seconds.
        // A timeout, or any exception the action throws, becomes an AssertionError, so a stuck
        // step fails the test. Called from the main thread itself, it would wait on its own queue
        // until that timeout.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(action);
        new android.os.Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void click(View view) {
        onMain(view::performClick);
    }

    static void waitFor(BooleanSupplier condition) {
        // Each round checks the condition on the main thread, then moves the clock 50 ms and
        // sleeps 20 ms. A post delayed 250 ms becomes due after 5 rounds. The 60 s deadline is
        // wall-clock time.
        long end = System.currentTimeMillis() + 60000;
        while (!onMain(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop; the request log shows how far the app got.
                fail("timed out; requests " + server.getRequests());
            }
            // the app's delayed posts (e.g. the 250 ms slot refresh) wait for the looper's clock
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
            try {
                // Gives the looper thread real time to run whatever the clock advance made due.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

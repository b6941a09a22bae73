/*
 * Tests call the ScanStorage singleton's save and gallery methods on the main thread with a bare
 * FragmentActivity and one callback. That callback records the path of each success and counts
 * failures. Work completes asynchronously, so each step waits on the list or counter before
 * asserting or starting the next call, which also keeps saved paths in call order. The save tests
 * grant storage permissions first; the last test leaves them ungranted to reach the explanation
 * dialog.
 */
package com.smart.scan.storage;

import static com.smart.scan.StartTestSupport.advance;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Saving a bitmap, text or bytes under the app's folder on external storage, and copying a file
 * to the gallery, each after the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ScanStorageTest {

    private FragmentActivity activity;
    /**
     * Thread-safe containers, because the test thread polls them while the storage callbacks may
     * write them from another thread.
     */
    private final List<String> saved = new CopyOnWriteArrayList<>();
    private final AtomicInteger failures = new AtomicInteger();

    /**
     * One callback shared by every call in a test; onSuccess receives the path of the file
     * written.
     */
    private final ScanStorage.IStorageCallback callback = new ScanStorage.IStorageCallback() {
        @Override
        public void onSuccess(String filePath) {
            saved.add(filePath);
        }

        @Override
        public void onFailed() {
            failures.incrementAndGet();
        }
    };

    @Before
    public void setUp() {
        activity = onMain(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void savesBitmapTextAndBytesUnderTheAppFolder() throws Exception {
        grantStorage();
        // An 8×6 red bitmap; only its size is checked after decoding.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        onMain(() -> ScanStorage.INSTANCE.saveBitmap(activity, bitmap, "AREA", callback));
        // Waiting before each next call keeps saved.get(0), (1) and (2) matched to the bitmap,
        // text and bytes.
        waitFor(() -> saved.size() == 1);
        // A null type puts the text under the "scan" folder and into a name with the "scan" part.
        onMain(() -> ScanStorage.INSTANCE.saveText(activity, "三行文字", null, ScanStorage.TXT_EXTENSION, callback));
        waitFor(() -> saved.size() == 2);
        onMain(() -> ScanStorage.INSTANCE.saveBytes(activity, new byte[]{'%', 'P', 'D', 'F'}, "PDF",
                ScanStorage.PDF_EXTENSION, callback));
        waitFor(() -> saved.size() == 3);
        assertEquals(0, failures.get());

        // The root is external storage plus SmartScan/result_cache/; the type is lower-cased for
        // the folder, so "AREA" gives root + "area".
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartScan/result_cache/";
        File image = new File(saved.get(0));
        assertEquals(root + "area", image.getParent());
        // Name pattern: ScanResult_, the lower-cased type, an underscore, a run of digits, then
        // the extension.
        assertTrue(image.getName().matches("ScanResult_area_\\d+\\.jpg"));
        Bitmap decoded = BitmapFactory.decodeFile(image.getPath());
        assertEquals(8, decoded.getWidth());
        assertEquals(6, decoded.getHeight());

        File text = new File(saved.get(1));
        assertEquals(root + "scan", text.getParent());
        assertTrue(text.getName().matches("ScanResult_scan_\\d+\\.txt"));
        // The text is written as UTF-8, so non-ASCII characters come back unchanged.
        assertEquals("三行文字", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));

        File pdf = new File(saved.get(2));
        assertTrue(pdf.getName().matches("ScanResult_pdf_\\d+\\.pdf"));
        assertArrayEquals(new byte[]{'%', 'P', 'D', 'F'}, Files.readAllBytes(pdf.toPath()));

        // null bytes cannot be written: the failure comes back through onFailed
        onMain(() -> ScanStorage.INSTANCE.saveBytes(activity, null, "PDF", ScanStorage.PDF_EXTENSION, callback));
        waitFor(() -> failures.get() == 1);
        // The failed call must not add a path.
        assertEquals(3, saved.size());
    }

    @Test
    public void copiesToTheGalleryWithAMediaScan() throws Exception {
        grantStorage();
        // The source lives in private app storage; only its file name carries over to the copy.
        File source = new File(activity.getFilesDir(), "img_cache/cache_42.jpg");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), new byte[]{9, 8, 7});

        onMain(() -> ScanStorage.INSTANCE.moveToGallery(activity, source.getAbsolutePath(), callback));
        waitFor(() -> saved.size() == 1);

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cache_42.jpg");
        // The callback reports the copy's absolute path in the public Pictures folder, not the
        // source path.
        assertEquals(copy.getAbsolutePath(), saved.get(0));
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(copy.toPath()));
        // The source is left in place; the move copies.
        assertTrue(source.exists());
        // The first media-scanner broadcast found must point at the copy through a file Uri.
        Intent scan = onMain(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
                .findFirst().orElse(null));
        assertEquals(Uri.fromFile(copy), scan.getData());

        // a file that is not there is not copied
        onMain(() -> ScanStorage.INSTANCE.moveToGallery(activity, source.getAbsolutePath() + ".gone", callback));
        waitFor(() -> failures.get() == 1);
        // The missing source adds no path to the successes.
        assertEquals(1, saved.size());
    }

    @Test
    public void asksForTheStoragePermissionFirst() throws Exception {
        onMain(() -> ScanStorage.INSTANCE.saveText(activity, "x", "WORD", ScanStorage.TXT_EXTENSION, callback));
        // Lets some time pass without granting, so anything that would write without the
        // permission has had its chance.
        advance(100);
        // nothing is written while the explanation before the system prompt shows
        assertTrue(saved.isEmpty());
        // The "word" folder is not even created before permission is given.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SmartScan/result_cache/word").exists());
        // The explanation is found by its fragment tag "PmsWarningDialog".
        DialogFragment explanation = onMain(() ->
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PmsWarningDialog"));
        View refuse = onMain(() -> explanation.getDialog().findViewById(R.id.pms_negative_btn));
        // performClick returns true only when a click listener is attached, so this also proves
        // the button is wired.
        onMain(() -> assertTrue(refuse.performClick()));
        // Refusing the explanation ends in one onFailed and no saved path.
        waitFor(() -> failures.get() == 1);
        assertTrue(saved.isEmpty());
    }
}

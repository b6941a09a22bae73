/*
 * Tests open the share dialog for a ScanResultBean built from an image path and a result path,
 * hosted by a bare FragmentActivity, and tap its views through shared helpers. show decides
 * whether a dialog appeared by comparing the latest dialog before and after the call, and returns
 * null when none did. Each test first writes a small jpg and pdf under the app's files directory.
 * Outcomes are read from view visibility, radio state, the latest toast and whether the host is
 * finishing. The album test grants storage permissions through the shadow application.
 */
package com.smart.scan.share.ui;

import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.homepage.document.DocumentsTestSupport.forgetLastClick;
import static com.smart.scan.homepage.document.DocumentsTestSupport.tap;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The share dialog of a saved result: WeChat friend/moments through the WeChat SDK (absent here),
 * or a copy to the album.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShareDialogTest {

    /**
     * Built on the main thread; StartTestSupport.onMain returns the value the action produces.
     */
    private FragmentActivity host;
    private File image;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        host = onMain(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The upper-case .JPG name is kept all the way to the album copy the second test looks
        // for.
        image = new File(host.getFilesDir(), "img_cache/scan_7.JPG");
        pdf = new File(host.getFilesDir(), "result/scan_7.pdf");
        image.getParentFile().mkdirs();
        pdf.getParentFile().mkdirs();
        // Arbitrary bytes, compared byte for byte against the album copy later.
        Files.write(image.toPath(), new byte[]{4, 5, 6});
        Files.write(pdf.toPath(), new byte[]{'%', 'P'});
    }

    private Dialog show(String filePath, String resultPath) {
        ScanResultBean bean = new ScanResultBean();
        bean.setImagePath(filePath);
        bean.setResultPath(resultPath);
        // ShadowDialog keeps the latest dialog across calls, so only a change of identity proves
        // this call showed one.
        Dialog before = ShadowDialog.getLatestDialog();
        onMain(() -> ShareDialog.showShareDialogForBean(host, bean));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    private static View find(Dialog dialog, int id) {
        return onMain(() -> dialog.findViewById(id));
    }

    /**
     * Throws ClassCastException if the id is not a RadioButton.
     */
    private static boolean checked(Dialog dialog, int id) {
        return onMain(() -> ((RadioButton) dialog.findViewById(id)).isChecked());
    }

    @Test
    public void offersTheResultFormatsAndSharesToWeChatOnlyWhenItIsThere() throws Exception {
        // only a jpg source is shared
        assertEquals(null, show(new File(host.getFilesDir(), "x.png").getPath(), pdf.getPath()));
        // a document of no shared format (a count's points) leaves the picture to share alone
        Dialog alone = show(image.getPath(), new File(host.getFilesDir(), "result/points").getPath());
        assertEquals(View.GONE, find(alone, R.id.rl_share_pdf).getVisibility());
        assertEquals(View.GONE, find(alone, R.id.rl_share_txt).getVisibility());
        // Dismissed so that the next dialog is a separate instance that show can tell apart.
        onMain(alone::dismiss);

        Dialog dialog = show(image.getPath(), pdf.getPath());
        assertTrue(onMain(dialog::isShowing));
        // A pdf result shows only the pdf row; the txt row stays hidden.
        assertEquals(View.VISIBLE, find(dialog, R.id.rl_share_pdf).getVisibility());
        assertEquals(View.GONE, find(dialog, R.id.rl_share_txt).getVisibility());

        // the card's tick deselects the picture: nothing may be shared
        tap(find(dialog, R.id.iv));
        assertEquals("已选择0张图片", onMain(() -> ((TextView) dialog.findViewById(R.id.tv_picture_num)).getText().toString()));
        tap(find(dialog, R.id.ll_session));
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        tap(find(dialog, R.id.iv));

        // the pdf format goes to a friend only
        tap(find(dialog, R.id.rl_share_pdf));
        assertTrue(checked(dialog, R.id.radio_btn_pdf));
        assertFalse(checked(dialog, R.id.radio_btn_picture));
        // With pdf chosen, sharing to moments and saving to the album are refused with their own
        // toasts. Sharing to a friend gets as far as the SDK check, which fails here.
        tap(find(dialog, R.id.ll_time_line));
        assertEquals("该文件格式无法分享至朋友圈！", ShadowToast.getTextOfLatestToast());
        tap(find(dialog, R.id.ll_to_album));
        assertEquals("请选中图片格式！", ShadowToast.getTextOfLatestToast());
        tap(find(dialog, R.id.ll_session));
        assertEquals("您还没有安装微信！", ShadowToast.getTextOfLatestToast());

        // Switching back to the picture format lets moments reach the same SDK check and the same
        // failure.
        tap(find(dialog, R.id.rl_share_picture));
        tap(find(dialog, R.id.ll_time_line));
        assertEquals("您还没有安装微信！", ShadowToast.getTextOfLatestToast());
        // None of the failures closes the dialog or finishes the host.
        assertTrue(onMain(dialog::isShowing));
        assertFalse(host.isFinishing());
    }

    @Test
    public void savesThePictureToTheAlbumAndClosesTheResultScreen() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The image doubles as the result, so no pdf row appears.
        Dialog dialog = show(image.getPath(), image.getPath());
        assertEquals(View.GONE, find(dialog, R.id.rl_share_pdf).getVisibility());

        tap(find(dialog, R.id.ll_to_album));
        // The copy finishes asynchronously; polling for the success toast waits for it.
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The copy lands in the public Pictures folder under the source's own file name.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "scan_7.JPG");
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(copy.toPath()));
        // A successful save closes both the dialog and the result screen behind it.
        assertFalse(onMain(dialog::isShowing));
        assertTrue(host.isFinishing());
    }
}

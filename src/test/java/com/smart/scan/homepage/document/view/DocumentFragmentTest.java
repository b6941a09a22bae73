/*
 * Tests the documents tab by saving rows straight into ScanResultManager, opening MainActivity on
 * that tab and reading the tab's RecyclerView. rows() measures and lays that list out at 1080x4000
 * on every call, so every saved row is present as a child view. setUp empties the database and the
 * click guard; openTab launches the screen and drains the screens it starts on its own. All view
 * reads go through onMain, and taps go through DocumentsTestSupport.tap, so the fast-click guard
 * lets them through. Each test checks the tab against what getAllResults holds.
 */
package com.smart.scan.homepage.document.view;

import static com.smart.scan.StartTestSupport.advance;
import static com.smart.scan.StartTestSupport.launch;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.StartTestSupport.server;
import static com.smart.scan.homepage.document.DocumentsTestSupport.forgetLastClick;
import static com.smart.scan.homepage.document.DocumentsTestSupport.tap;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanResultHelper;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.recognition.FileResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bottombar.BottomTab;
import stubs.server.StubServer;

/**
 * The documents tab of the main screen over results saved through the app's own dao.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DocumentFragmentTest {

    private Application app;
    private StubServer server;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Clears the click time left by an earlier test before this test's taps.
        forgetLastClick();
        app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean("key_new_user_guide_shown", true);
        ScanResultManager.getInstance().init(app);
        // Every test starts with an empty table and sees only the rows it saves.
        for (ScanResultBean old : ScanResultManager.getInstance().getAllResults()) {
            ScanResultManager.getInstance().delete(old);
        }
    }

    @After
    public void tearDown() {
        // Drops the ticket the membership test adds, so later tests start signed out.
        RequestParams.removeCommonParam(AccountPrefs.KEY_TICKET);
    }

    /**
     * The time doubles as id and both timestamps, so a larger time lists higher. With withFile
     * false, the row points at a picture that was never written, which the test uses as a broken
     * result.
     */
    private ScanResultBean save(String title, int contentType, String type, long time, String extension,
                                boolean withFile) throws Exception {
        ScanResultBean bean = new ScanResultBean();
        bean.setId(time);
        bean.setTitle(title);
        bean.setContentType(contentType);
        bean.setType(type);
        bean.setCreateTime(time);
        bean.setUpdateTime(time);
        File file = new File(app.getFilesDir(), "img_cache/cache_" + time + extension);
        if (withFile) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), picture(extension));
        }
        // as the crop screen saves a row: its picture, and the type as its group
        bean.setImagePath(file.getAbsolutePath());
        bean.setGroup(type);
        ScanResultManager.getInstance().insert(bean);
        return bean;
    }

    /**
     * Writes a file under files/result and returns its absolute path; picture() decides its bytes
     * from the name.
     */
    private String written(String name) throws Exception {
        File file = new File(app.getFilesDir(), "result/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), picture(name));
        return file.getAbsolutePath();
    }

    /** A small real JPEG for a .jpg name, a few bytes for any other. */
    private static byte[] picture(String name) throws Exception {
        if (!name.endsWith(".jpg")) {
            return new byte[]{1, 2, 3};
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // An 8x8 image encoded by the JVM's ImageIO, so anything that decodes the picture gets a
        // valid JPEG.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private void openTab() throws Exception {
        // KEY_CMD set to TAB_DOCUMENT opens the main screen on the documents tab.
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_CMD, BottomTab.TAB_DOCUMENT);
        main = launch(intent);
        // Both the fragment's list and the total label must be ready before the tests read them.
        waitFor(() -> rows() != null && ((TextView) root.findViewById(R.id.tv_total)).getText().length() > 0);
        // what the main screen opens on its own half a second after start (the signed-out
        // membership page)
        advance(600);
        // Drains both the application's and the activity's started-activity queues, so later
        // checks see only starts caused by the test's own taps.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The tab's list, laid out (called on the main thread). */
    private RecyclerView rows() {
        // Also stores the fragment's view in root as a side effect; view() and text() rely on a
        // rows() call having set it, which openTab makes.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentFragment && f.getView() != null) {
                root = f.getView();
                RecyclerView rv = root.findViewById(R.id.rv_document);
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 4000);
                return rv;
            }
        }
        return null;
    }

    /** Titles the tab shows, top to bottom (called on the main thread). */
    private List<String> titles() {
        RecyclerView rv = rows();
        List<String> titles = new ArrayList<>();
        // While the list container is hidden, no titles are returned, even if the RecyclerView
        // still holds old children.
        if (root.findViewById(R.id.fl_list).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * position is a child index of the laid-out list, read on the main looper.
     */
    private View row(int position, int id) {
        return onMain(() -> rows().getChildAt(position).findViewById(id));
    }

    private View view(int id) {
        return onMain(() -> root.findViewById(id));
    }

    private String text(int id) {
        return onMain(() -> ((TextView) root.findViewById(id)).getText().toString());
    }

    /**
     * In getAllResults order, which the store test shows is newest first.
     */
    private static List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (ScanResultBean bean : ScanResultManager.getInstance().getAllResults()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    @Test
    public void listsSavedResultsNewestFirstAndSearchesByName() throws Exception {
        // Times 1000, 3000 and 2000 are saved out of order, and the tab must show them sorted as
        // 3000, 2000, 1000.
        save("Receipt March", 1, "FILE", 1000L, ".jpg", true);
        ScanResultBean card = save("id card", 1, "CERT_ID", 3000L, ".jpg", true);
        // This row's group is changed after saving, and the tag on row 0 is then checked.
        card.setGroup("CERT");
        ScanResultManager.getInstance().update(card);
        save("receipt April", 3, "WORD", 2000L, ".jpg", true);
        openTab();

        assertEquals(List.of("id card", "receipt April", "Receipt March"), onMain(this::titles));
        assertEquals("共3个文件", text(R.id.tv_total));
        assertEquals("证件扫描", onMain(() -> ((TextView) row(0, R.id.tv_tag)).getText().toString()));

        EditText search = (EditText) view(R.id.et_search);
        // "RECEIPT" matches both receipt titles despite their different case, and does not match
        // "id card".
        onMain(() -> search.setText("RECEIPT"));
        // Polled, because the filtered list arrives after the text change.
        waitFor(() -> titles().size() == 2);
        assertEquals(List.of("receipt April", "Receipt March"), onMain(this::titles));
        // With no match, the empty view shows and the list container is gone.
        onMain(() -> search.setText("nothing like it"));
        waitFor(() -> root.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, onMain(() -> root.findViewById(R.id.fl_list).getVisibility()).intValue());
        // select all (and so delete) takes the shown rows only: none here
        tap(view(R.id.tv_edit));
        tap(view(R.id.tv_select_all));
        assertEquals("删除(0)", text(R.id.tv_delete));
        onMain(() -> search.setText(""));
        // Clearing the search brings back all three rows.
        waitFor(() -> titles().size() == 3);
    }

    @Test
    public void opensAResultOnItsScreen() throws Exception {
        // Content types 1, 2 and 3, newest first; the middle row's picture file is never written.
        save("scan", 1, "FILE", 3000L, ".jpg", true);
        save("broken", 2, "FILE", 2000L, ".jpg", false);
        save("text", 3, "FILE", 1000L, ".jpg", true);
        openTab();

        // The first row's start is read at once from the main activity's own queue.
        tap(row(0, R.id.ll_des));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CropResultActivity.class.getName(), started.getComponent().getClassName());

        // A row whose picture is missing starts nothing and only shows a toast.
        tap(row(1, R.id.ll_des));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("数据异常,文件已毁坏,请删除此条目", ShadowToast.getTextOfLatestToast());

        // This start is polled on the application's queue, not read at once, because it arrives
        // later.
        tap(row(2, R.id.ll_des));
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && FileResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void renameAndDeleteChangeTheDatabaseAndTheList() throws Exception {
        save("old name", 1, "FILE", 2000L, ".jpg", true);
        ScanResultBean doomed = save("to delete", 1, "FILE", 1000L, ".jpg", true);
        openTab();

        // The rename dialog opens filled with the current title.
        tap(row(0, R.id.fl_rename));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = onMain(() -> rename.findViewById(R.id.et_input));
        assertEquals("old name", onMain(() -> input.getText().toString()));
        onMain(() -> input.setText("new name"));
        tap(onMain(() -> rename.findViewById(R.id.fl_sure)));
        // The new name must reach both the database and the list, and the dialog closes.
        waitFor(() -> savedTitles().contains("new name") && titles().contains("new name"));
        assertFalse(onMain(rename::isShowing));

        tap(row(1, R.id.fl_delete));
        AlertDialog kept = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel keeps both rows; the short advance lets the dialog finish before the count is
        // checked.
        tap(onMain(() -> kept.findViewById(R.id.fl_cancel)));
        advance(100);
        assertEquals(2, savedTitles().size());

        tap(row(1, R.id.fl_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the row and also its picture file, and the total label drops to one.
        tap(onMain(() -> confirm.findViewById(R.id.fl_sure)));
        waitFor(() -> savedTitles().size() == 1 && titles().size() == 1);
        assertEquals(List.of("new name"), savedTitles());
        assertEquals(List.of("new name"), onMain(this::titles));
        assertFalse(new File(doomed.getImagePath()).exists());
        assertEquals("共1个文件", text(R.id.tv_total));
    }

    @Test
    public void selectModeDeletesSeveralWithTheMainScreensBarHidden() throws Exception {
        save("a", 1, "FILE", 3000L, ".jpg", true);
        save("b", 1, "FILE", 2000L, ".jpg", true);
        save("c", 1, "FILE", 1000L, ".jpg", true);
        openTab();
        // The main screen's bottom bar, which select mode hides and then restores.
        View bottomBar = onMain(() -> main.findViewById(R.id.tab_layout));

        tap(view(R.id.tv_edit));
        assertEquals(View.GONE, onMain(bottomBar::getVisibility).intValue());
        assertEquals(View.VISIBLE, view(R.id.tv_delete).getVisibility());
        // In select mode each row shows a select icon in place of its edit controls.
        assertEquals(View.VISIBLE, onMain(() -> row(0, R.id.iv_select).getVisibility()).intValue());
        assertEquals(View.GONE, onMain(() -> row(0, R.id.cl_edit).getVisibility()).intValue());

        tap(view(R.id.tv_select_all));
        assertEquals("删除(3)", text(R.id.tv_delete));
        // cancel with a selection only clears it
        tap(view(R.id.tv_cancel));
        assertEquals("删除(0)", text(R.id.tv_delete));
        assertEquals(View.VISIBLE, view(R.id.tv_cancel).getVisibility());
        // with none it leaves select mode and brings the bar back
        tap(view(R.id.tv_cancel));
        assertEquals(View.VISIBLE, onMain(bottomBar::getVisibility).intValue());
        assertEquals(View.VISIBLE, view(R.id.tv_edit).getVisibility());
        assertEquals(View.VISIBLE, onMain(() -> row(0, R.id.cl_edit).getVisibility()).intValue());

        tap(view(R.id.tv_edit));
        tap(row(0, R.id.iv_select));
        // Rows 0 and 2 are "a" (3000) and "c" (1000), so deleting the selection leaves only "b".
        tap(row(2, R.id.iv_select));
        assertEquals("删除(2)", text(R.id.tv_delete));
        tap(view(R.id.tv_delete));
        waitFor(() -> savedTitles().size() == 1 && titles().size() == 1);
        assertEquals(List.of("b"), savedTitles());
        // Deleting also ends select mode, so the bar returns and the delete button hides.
        assertEquals(View.VISIBLE, onMain(bottomBar::getVisibility).intValue());
        assertEquals(View.GONE, view(R.id.tv_delete).getVisibility());
    }

    /**
     * Each row shows and shares its picture: a text result's scanned picture with its text, a
     * count's saved result image alone (its points file has no shared format).
     */
    @Test
    public void resultsShowAndShareTheirPicture() throws Exception {
        ScanResultBean count = save("count", 1, "COUNT_BY_YOLO5_REBAR", 1000L, ".jpg", true);
        count.setGroup("COUNT");
        // The count row gets a points file as its content and a JPEG as its result name.
        ScanResultHelper.updateResultContent(count, written("points"));
        ScanResultHelper.updateResultName(count, written("count.jpg"));
        ScanResultBean text = save("text", 1, "WORD", 2000L, ".jpg", true);
        // The text row's content is a text file, which its share dialog offers.
        ScanResultHelper.updateResultContent(text, written("text.txt"));
        openTab();

        // Polls until both thumbnails have loaded before sharing.
        waitFor(() -> ((ImageView) rows().getChildAt(0).findViewById(R.id.iv_pic)).getDrawable() != null
                && ((ImageView) rows().getChildAt(1).findViewById(R.id.iv_pic)).getDrawable() != null);
        // The text row's index is looked up rather than assumed, and with two rows the count row
        // is the other one.
        int t = onMain(this::titles).indexOf("text"), c = 1 - t;
        assertEquals("扫描计数", onMain(() -> ((TextView) row(c, R.id.tv_tag)).getText().toString()));
        tap(row(t, R.id.fl_share));
        android.app.Dialog shared = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, onMain(() -> shared.findViewById(R.id.rl_share_txt).getVisibility()).intValue());
        onMain(shared::dismiss);
        tap(row(c, R.id.fl_share));
        android.app.Dialog alone = ShadowDialog.getLatestDialog();
        // A new dialog, not the one dismissed above, and it is showing.
        assertTrue(alone != shared && onMain(alone::isShowing));
        assertEquals(View.GONE, onMain(() -> alone.findViewById(R.id.rl_share_txt).getVisibility()).intValue());
    }

    @Test
    public void shareIsGatedByMembershipForImageResults() throws Exception {
        // The WORD row (time 2000) lists first, and the image result (time 1000) second.
        save("text result", 3, "WORD", 2000L, ".jpg", true);
        save("rebar count", 1, "COUNT_REBAR", 1000L, ".jpg", true);
        openTab();

        // results of other kinds share at once
        tap(row(0, R.id.fl_share));
        // The first row's share dialog opens without any server request.
        assertTrue(onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_session) != null));
        onMain(() -> ShadowDialog.getLatestDialog().dismiss());

        // an image result asks the server first: signed out, the membership page opens
        tap(row(1, R.id.fl_share));
        // Signed out, the share click first posts the feature auth request and then opens the
        // membership page.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeWebActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));
        assertTrue(server.getRequests().contains("POST /app/feature/auth"));

        // signed in but not a member: the same page
        RequestParams.putCommonParam(AccountPrefs.KEY_TICKET, "ticket-doc");
        tap(row(1, R.id.fl_share));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BridgeWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a member gets the share dialog, whose WeChat share reports WeChat missing here
        server.setMember("ticket-doc", true);
        // The current dialog is kept so the wait below can tell a new one apart.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(row(1, R.id.fl_share));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // As a member, the share click starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity());
        tap(onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_session)));
        assertEquals("您还没有安装微信！", ShadowToast.getTextOfLatestToast());
    }
}

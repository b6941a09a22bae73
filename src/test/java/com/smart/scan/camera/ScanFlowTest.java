/*
 * Runs the scan path end to end against the stub server. It goes from the camera, or a gallery
 * pick, to the crop screen and then the confirm screen. The confirm screen's sure button passes
 * the sign-in and membership gate before recognition, and each type lands on its own result
 * screen. The helpers draw test pages with AWT and collect started intents into a list, so waiting
 * for one type keeps the others. They also drive crop, confirm and sign-in in that order. setUp
 * gives each test fresh singletons and a reset tap guard. tearDown clears the camera picture
 * property so later tests don't pick it up.
 */
package com.smart.scan.camera;

import static com.smart.scan.StartTestSupport.click;
import static com.smart.scan.StartTestSupport.launch;
import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.area.AreaResultActivity;
import com.smart.scan.camera.widget.IdCardView;
import com.smart.scan.camera.widget.ScanCameraView;
import com.smart.scan.camera.widget.ScanMaskView;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.FileTextReader;
import com.smart.scan.recognition.FileResultActivity;
import com.smart.scan.recognition.ResultRouter;
import com.smart.scan.recognition.ObjectsRecognizeResultActivity;
import com.smart.scan.recognition.TextRecognizeResultActivity;
import com.smart.scan.tools.activity.RelationToolActivity;
import com.smart.scan.widget.TitleBar;
import com.usercenter2345.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/** Camera → crop → confirm behind the feature gate → recognition → result screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFlowTest {
    private StubServer server;
    private Application app;
    /**
     * Intents drained from the shadow application but not yet claimed by nextStarted.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StartTestSupport.server();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // These singletons outlive Robolectric's per-test application: fresh ones for this test's.
        for (Class<?> type : new Class<?>[]{ScanResultManager.class, AccountManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // init binds the new manager to this test's application before any row is stored.
        ScanResultManager.getInstance().init(app);
        // The double-tap guard keeps the last tap's time in a static field; each test's clock starts anew.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    @After
    public void tearDown() {
        // Cleared so later tests' cameras don't take the shutter test's picture.
        System.clearProperty("scan.camera.picture");
    }

    /** A page the test draws: white, with dark text-like bars on it. */
    private File picture(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(20, 20, 20));
        // Bars run from a quarter to three quarters of the height, one every eighth. For a 400 px
        // page that gives four bars, at y = 100, 150, 200 and 250, each 20 px tall and three
        // quarters of the width wide.
        for (int y = height / 4; y < height * 3 / 4; y += height / 8) {
            g.fillRect(width / 8, y, width * 3 / 4, height / 20);
        }
        g.dispose();
        File file = File.createTempFile("shot", ".jpg", app.getCacheDir());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Waits until the app has started an activity of the type, and returns its intent. */
    private Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        waitFor(() -> {
            Intent next;
            // Each check drains every started intent, since the shadow hands each out only once;
            // intents of other types stay in the list for later calls.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> isOf(i, type));
        });
        Intent intent = started.stream().filter(i -> isOf(i, type)).findFirst().get();
        // Removed, so a second call for the same type waits for a new start.
        started.remove(intent);
        return intent;
    }

    private static boolean isOf(Intent intent, Class<?> type) {
        // Intents without a component never match any type.
        return intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    private ScanResultBean cropAndSave(String type, String group) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(picture(300, 400).getPath());
        // The last TmpData argument is the statistics type, "st_" plus the type, which the saved
        // row is later checked to keep.
        onMain(() -> CropActivity.launch(app, bitmap, new TmpData(group, "扫描", type, "", "", "st_" + type), false));
        Activity crop = launch(nextStarted(CropActivity.class));
        click(crop.findViewById(R.id.tv_crop_confirm));
        // Confirming the crop saves the row and hands it to the confirm screen as extra_bean.
        ScanResultBean bean = nextStarted(CropResultActivity.class).getParcelableExtra("extra_bean");
        assertNotNull(bean);
        return bean;
    }

    private void confirm(ScanResultBean bean) {
        // The confirm screen is built straight from the row, so one row can be confirmed several
        // times in a test.
        Activity activity = launch(new Intent(app, CropResultActivity.class).putExtra("extra_bean", bean));
        click(activity.findViewById(R.id.tv_sure));
    }

    private void signIn() throws InterruptedException {
        onMain(() -> AccountManager.getInstance().login());
        Activity page = launch(nextStarted(LoginActivity.class));
        onMain(() -> {
            ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("13800000000");
            // The form is found by position: its first child is the phone field and its second the
            // submit button.
            form.getChildAt(1).performClick();
        });
        // Waits until the stub server's answer marks the user as signed in.
        waitFor(AccountPrefs::isUserLoggedIn);
    }

    @Test
    public void theShutterCutsThePictureToTheFrameAndHandsItToTheCropScreen() throws Exception {
        System.setProperty("scan.camera.picture", picture(600, 800).getPath());
        Activity camera = launch(new Intent(app, ScanCameraBaseActivity.class)
                .putExtra(ScanCameraBaseActivity.KEY_TYPE, "CERT_ID")
                .putExtra(ScanCameraBaseActivity.KEY_GROUP, "CERT")
                .putExtra(ScanCameraBaseActivity.KEY_FEATURE_NAME, "身份证"));
        ScanCameraView cameraView = camera.findViewById(R.id.scan_camera_view);
        // The mask is the camera view's last child; the CERT_ID type gives the ID-card mask.
        ScanMaskView mask = (ScanMaskView) cameraView.getChildAt(cameraView.getChildCount() - 1);
        assertTrue(mask instanceof IdCardView);
        RectF frame = onMain(mask::getMaskRect);
        assertFalse(frame.isEmpty());

        click(camera.findViewById(R.id.iv_take_picture));
        Intent crop = nextStarted(CropActivity.class);
        waitFor(camera::isFinishing);
        TmpData data = crop.getParcelableExtra("extra_tmp_data");
        assertEquals("CERT_ID", data.getType());

        Activity cropScreen = launch(crop);
        Bitmap shown = onMain(() -> ((BitmapDrawable) ((ImageView) cropScreen.findViewById(R.id.iv_crop)).getDrawable()).getBitmap());
        // The shown crop has exactly the mask rectangle's size, truncated to whole pixels: the
        // shutter cuts the 600x800 picture to the frame.
        assertEquals((int) frame.width(), shown.getWidth());
        assertEquals((int) frame.height(), shown.getHeight());
    }

    @Test
    public void aPictureFromTheGalleryGoesToTheCropScreenWhole() throws Exception {
        File picked = picture(240, 320);
        Activity camera = launch(new Intent(app, ScanCameraBaseActivity.class)
                .putExtra(ScanCameraBaseActivity.KEY_TYPE, "FILE"));
        click(camera.findViewById(R.id.tv_to_pics));
        // The gallery button starts a pick for a result rather than opening the crop screen
        // itself.
        ShadowActivity.IntentForResult pick = onMain(() -> shadowOf(camera).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Reading that content URI through the app's resolver yields this file's bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        onMain(() -> shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri)));
        Activity cropScreen = launch(nextStarted(CropActivity.class));
        assertTrue(camera.isFinishing());
        Bitmap shown = onMain(() -> ((BitmapDrawable) ((ImageView) cropScreen.findViewById(R.id.iv_crop)).getDrawable()).getBitmap());
        // The whole 240x320 picture, not cut to any frame.
        assertEquals(240, shown.getWidth());
        assertEquals(320, shown.getHeight());
    }

    @Test
    public void confirmingACropSavesTheRowAndOpensTheConfirmScreen() throws Exception {
        ScanResultBean bean = cropAndSave("WORD", "");

        List<ScanResultBean> rows = ScanResultManager.getInstance().getAllResults();
        assertEquals(1, rows.size());
        assertEquals(bean.getId(), rows.get(0).getId());
        // An empty group takes the type; the cropped image is on disk.
        assertEquals("WORD", rows.get(0).getGroup());
        assertEquals("st_WORD", rows.get(0).getStatisticsType());
        assertTrue(new File(rows.get(0).getImagePath()).isFile());
    }

    @Test
    public void recognitionRunsOnlyBehindTheFeatureGate() throws Exception {
        ScanResultBean bean = cropAndSave("WORD", "WORD");

        // Signed out: the sign-in page, and the server is asked nothing.
        confirm(bean);
        nextStarted(LoginActivity.class);
        // While signed out, the gate sends no request at all.
        assertTrue(server.getRequests().isEmpty());

        // Signed in but not a member: 403 → the membership page; nothing recognised.
        signIn();
        confirm(bean);
        Intent vip = nextStarted(BridgeWebActivity.class);
        assertTrue(vip.getStringExtra(BridgeWebActivity.EXTRA_URL).contains("/h5/vipinfo"));
        // The gate's 403 leads to the membership page, and the recognition endpoint is never
        // called.
        assertFalse(server.getRequests().contains("POST /app/feature/recogWord"));

        // The test's own membership opens it: the page's text lines come back on the text screen.
        server.setMember(StubServer.ALL, true);
        confirm(bean);
        Activity text = launch(nextStarted(TextRecognizeResultActivity.class));
        assertTrue(server.getRequests().contains("POST /app/feature/recogWord"));
        String shown = onMain(() -> ((EditText) text.findViewById(R.id.et_text)).getText().toString());
        // The text screen shows the stub server's recognised lines, starting with its first-line
        // marker.
        assertTrue(shown, shown.startsWith("第1行"));

        // Saved, the text is the row's result; reopened from the documents, it shows again.
        click(text.findViewById(R.id.btn_save));
        // Saving runs asynchronously; content type 3 marks the row as having its result saved.
        waitFor(() -> row(bean).getContentType() == 3);
        // The result file holds the shown text, trimmed.
        assertEquals(shown.trim(), FileTextReader.readText(row(bean).getResultPath()));
        onMain(() -> ResultRouter.route((FragmentActivity) text, row(bean)));
        Activity reopened = launch(nextStarted(TextRecognizeResultActivity.class));
        assertEquals(shown.trim(), onMain(() -> ((EditText) reopened.findViewById(R.id.et_text)).getText().toString()));
    }

    /** The share dialog once it shows. */
    private static Dialog shareDialog() throws InterruptedException {
        // The share dialog is told from other dialogs by its ll_session view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_session) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static ScanResultBean row(ScanResultBean bean) {
        // get fails the test if the row has gone.
        return ScanResultManager.getInstance().getAllResults().stream()
                .filter(r -> r.getId().equals(bean.getId())).findFirst().get();
    }

    @Test
    public void eachResultKindOpensItsScreen() throws Exception {
        signIn();
        server.setMember(StubServer.ALL, true);

        ScanResultBean fruit = cropAndSave("RECOG_FRUIT", "RECOG");
        confirm(fruit);
        Activity objects = launch(nextStarted(ObjectsRecognizeResultActivity.class));
        // The stub server recognises exactly one item in the fruit scan.
        assertEquals(1, (int) onMain(() -> ((RecyclerView) objects.findViewById(R.id.rv_result)).getAdapter().getItemCount()));
        // Shared, the screenshot is the file to share and the items the result that reopens the screen.
        click(objects.findViewById(R.id.ll_share));
        // Sharing also saves the row: its file path becomes the JPEG screenshot.
        waitFor(() -> row(fruit).getContentType() == 3);
        assertTrue(row(fruit).getFilePath().endsWith(".jpg"));
        assertNotNull(shareDialog());
        onMain(() -> ResultRouter.route((FragmentActivity) objects, row(fruit)));
        Intent reopened = nextStarted(ObjectsRecognizeResultActivity.class);
        // Routing the saved row reopens the screen with the saved item list in the intent.
        assertEquals(1, reopened.getParcelableArrayListExtra("key_objects_result").size());

        // Translation sends the languages of the confirm screen's title bar.
        confirm(cropAndSave("TRANS", "TRANS"));
        Activity translated = launch(nextStarted(TextRecognizeResultActivity.class));
        String text = onMain(() -> ((EditText) translated.findViewById(R.id.et_text)).getText().toString());
        // The stub server marks a translation with its source and target languages, here en to zh,
        // taken from the confirm screen's title bar.
        assertTrue(text, text.startsWith("[en->zh] 第1行"));

        confirm(cropAndSave("FILE", "FILE"));
        ScanResultBean file = nextStarted(FileResultActivity.class).getParcelableExtra("key_result_bean");
        assertTrue(file.getResultPath().endsWith(".jpg"));
        // The FILE result is a JPEG that decodes to a non-empty bitmap.
        assertTrue(BitmapFactory.decodeFile(file.getResultPath()).getWidth() > 0);

        confirm(cropAndSave("PDF", "PDF"));
        Activity pdfScreen = launch(nextStarted(FileResultActivity.class));
        ScanResultBean pdf = pdfScreen.getIntent().getParcelableExtra("key_result_bean");
        assertTrue(pdf.getResultPath().endsWith(".pdf"));
        assertTrue(new File(pdf.getResultPath()).length() > 0);
        // its button shares the scanned picture with the PDF
        click(pdfScreen.findViewById(R.id.tv_save));
        Dialog shared = shareDialog();
        // For a PDF result, the share dialog shows its PDF option.
        assertEquals(View.VISIBLE, onMain(() -> shared.findViewById(R.id.rl_share_pdf).getVisibility()).intValue());

        // An ID scan keeps the cropped photo and asks the server nothing but the gate.
        int before = server.getRequests().size();
        confirm(cropAndSave("CERT_ID", "CERT"));
        ScanResultBean id = nextStarted(FileResultActivity.class).getParcelableExtra("key_result_bean");
        assertEquals(id.getImagePath(), id.getResultPath());
        // The ID scan makes exactly one request, the feature gate's auth call.
        assertEquals(List.of("POST /app/feature/auth"), server.getRequests().subList(before, server.getRequests().size()));
    }

    @Test
    public void resultScreensShowEveryButtonWordAndTheWholeTitle() throws Exception {
        ScanResultBean bean = new ScanResultBean();
        String path = picture(300, 400).getPath();
        bean.setImagePath(path);
        bean.setFilePath(path);
        bean.setResultPath(path);
        // The same bean opens every result screen, so only their layouts differ.
        onMain(() -> TextRecognizeResultActivity.start(bean, "第1行"));
        Activity text = launch(nextStarted(TextRecognizeResultActivity.class));
        onMain(() -> FileResultActivity.launch(bean));
        Activity file = launch(nextStarted(FileResultActivity.class));
        onMain(() -> AreaResultActivity.start("1cm\u00B2", bean));
        Activity area = launch(nextStarted(AreaResultActivity.class));
        onMain(RelationToolActivity::launch);
        TitleBar bar = launch(nextStarted(RelationToolActivity.class)).findViewById(R.id.title_bar);
        onMain(() -> {
            for (View button : new View[]{text.findViewById(R.id.btn_copy), text.findViewById(R.id.btn_save),
                    text.findViewById(R.id.tv_toggle), file.findViewById(R.id.tv_save), area.findViewById(R.id.tv_copy),
                    area.findViewById(R.id.tv_share), area.findViewById(R.id.rb_tab_result), area.findViewById(R.id.rb_tab_source)}) {
                // Every button and tab label has some text.
                assertTrue(((TextView) button).getText().length() > 0);
            }
            // The picture starts below the title bar, not over its title.
            assertTrue(text.findViewById(R.id.fl_image).getTop() >= text.findViewById(R.id.title_bar).getBottom());
            // and stays below it once the original picture is opened and closed again.
            text.findViewById(R.id.tv_toggle).performClick();
            text.findViewById(R.id.tv_toggle).performClick();
            // After the original picture is opened and closed again, the image frame is still laid
            // out below the title bar.
            assertEquals(R.id.title_bar, ((RelativeLayout.LayoutParams) text.findViewById(R.id.fl_image).getLayoutParams())
                    .getRule(RelativeLayout.BELOW));
            // The relation tool's title letters lie below the status bar padding fitStatusBar gives its bar.
            TextView title = (TextView) bar.getChildAt(1);
            Rect letters = new Rect();
            title.getPaint().getTextBounds(title.getText().toString(), 0, title.length(), letters);
            // bounds.top is the glyphs' top relative to the baseline, normally negative. The sum
            // is therefore the letters' top edge in the bar, which must not reach into the top
            // padding.
            assertTrue(title.getTop() + title.getBaseline() + letters.top >= bar.getPaddingTop());
            assertTrue(title.getBottom() <= bar.getHeight());
        });
    }
}

/*
 * Drives the polygon area tool on a plain white picture. openWithPicture writes the picture as a
 * JPEG, stores it as an AREA row and starts AreaCalcActivity from that row. It then idles the main
 * looper until the picture appears. tapImage maps picture pixels through the view's image matrix,
 * so the tests tap corners in picture coordinates. Tapping the first corner again closes a shape,
 * and tapping an edge asks for its real length. The tests check the step text, the area, undo,
 * redo and clear, and the saved, shared and reopened result. Every test runs on the main thread
 * with ToolGate's looper guard disarmed first.
 */
package com.smart.scan.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.recognition.ResultRouter;
import com.smart.scan.tools.ToolGate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.area.AreaView;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode lets the tests draw frames on canvases and read real pixels back from
 * exported bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaCalcActivityTest {

    @Test
    public void squareOfKnownSideGivesItsArea_undoRedo() throws Exception {
        ToolGate.onMainThread(() -> {
            ToolGate.disarmLooperGuard();
            AreaCalcActivity activity = openWithPicture(400);
            AreaView areaView = activity.findViewById(R.id.area_view);
            TextView step = activity.findViewById(R.id.tv_step);
            assertEquals("步骤1：用手指在图片上拖动绘制出闭合的多边形", step.getText().toString());

            // The square (100,100)-(300,300) of the 400x400 picture, as shown on the view.
            float[][] corners = {{100, 100}, {300, 100}, {300, 300}, {100, 300}};
            for (float[] corner : corners) {
                tapImage(areaView, corner[0], corner[1]);
            }
            // Tapping the first corner a second time closes the square, and the step text moves on
            // to asking for a side length.
            tapImage(areaView, 100, 100);
            assertEquals("步骤2：请点击多边形的任意一边，输入实际边长", step.getText().toString());

            // (200,100) lies on the top edge between (100,100) and (300,100), so this tap picks
            // that edge and opens the length dialog.
            tapImage(areaView, 200, 100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_length)).setText("2");
            dialog.findViewById(R.id.tv_confirm).performClick();
            // The 200 px edge is given as 2 cm, so 100 px is 1 cm, and the 200x200 px square is 2
            // cm × 2 cm = 4.00 cm².
            assertEquals("面积为：4.00cm\u00B2", step.getText().toString());
            assertEquals("4.00cm\u00B2", areaView.getArea());

            // Undo reopens the shape, redo closes it again with its area.
            activity.findViewById(R.id.tv_back).performClick();
            assertEquals("步骤1：用手指在图片上拖动绘制出闭合的多边形", step.getText().toString());
            // After an undo, the next button is enabled and redoes the close, bringing the area
            // back.
            assertTrue(activity.findViewById(R.id.tv_next).isEnabled());
            activity.findViewById(R.id.tv_next).performClick();
            assertEquals("面积为：4.00cm\u00B2", step.getText().toString());

            // Undo twice drops a corner: the old lengths and area go with it.
            activity.findViewById(R.id.tv_back).performClick();
            // Two undos take back the close and the last corner. Tapping (100,100) then closes the
            // triangle (100,100), (300,100), (300,300), which has no length yet.
            activity.findViewById(R.id.tv_back).performClick();
            tapImage(areaView, 100, 100);
            // One frame is drawn so the view has painted its current shape before checkReady is
            // read.
            areaView.draw(new Canvas(Bitmap.createBitmap(areaView.getWidth(), areaView.getHeight(), Bitmap.Config.ARGB_8888)));
            assertFalse(areaView.checkReady());

            // The triangle gets an area; a corner added after reopening makes another shape without it.
            tapImage(areaView, 200, 100);
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_length)).setText("2");
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Undo reopens the measured triangle. The taps at (100,300) and (100,100) add a corner
            // and close a new shape, and the triangle's length does not carry over to it.
            activity.findViewById(R.id.tv_back).performClick();
            tapImage(areaView, 100, 300);
            tapImage(areaView, 100, 100);
            assertFalse(areaView.checkReady());

            // Clear removes every point and leaves nothing to undo.
            activity.findViewById(R.id.tv_clear).performClick();
            assertFalse(areaView.hasPoints());
            assertFalse(activity.findViewById(R.id.tv_back).isEnabled());
        });
    }

    @Test
    public void resultIsSavedSharedAndReopened() throws Exception {
        ToolGate.onMainThread(() -> {
            ToolGate.disarmLooperGuard();
            AreaCalcActivity activity = openWithPicture(400);
            AreaView areaView = activity.findViewById(R.id.area_view);
            // The fourth tap repeats the first corner, closing a right triangle whose legs are the
            // 200 px top edge and the 200 px right edge.
            for (float[] corner : new float[][]{{100, 100}, {300, 100}, {300, 300}, {100, 100}}) {
                tapImage(areaView, corner[0], corner[1]);
            }
            tapImage(areaView, 200, 100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_length)).setText("3");
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Right triangle with legs of 3 cm.
            assertEquals("4.50cm\u00B2", areaView.getArea());

            // Saving writes the image to storage, so both storage permissions are granted first.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            activity.findViewById(R.id.tv_save).performClick();
            Intent[] started = new Intent[1];
            // The condition keeps the first intent it finds and returns true from then on, because
            // getNextStartedActivity hands each intent out only once.
            ToolGate.waitFor(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(AreaResultActivity.class.getName(), started[0].getComponent().getClassName());
            // Saving finishes the drawing screen as it opens the result screen.
            assertTrue(activity.isFinishing());

            AreaResultActivity result = Robolectric.buildActivity(AreaResultActivity.class, started[0]).setup().get();
            TextView label = result.findViewById(R.id.tv_area);
            assertEquals("合计面积：4.50cm\u00B2", label.getText().toString());
            ((RadioButton) result.findViewById(R.id.rb_tab_source)).setChecked(true);
            assertEquals(View.GONE, label.getVisibility());
            result.findViewById(R.id.ll_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("4.50cm\u00B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // A second of clock time passes, so the share tap is not taken as a repeat of the copy
            // tap.
            SystemClock.sleep(1000);
            result.findViewById(R.id.ll_share).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The dialog now showing is a new one, not the length dialog from earlier.
            assertFalse(ShadowDialog.getLatestDialog() == dialog);

            // Reopened from the documents tab: the saved row gives the image and the area back.
            ScanResultBean saved = ScanResultManager.getInstance().getAllResults().get(0);
            assertTrue(saved.getFilePath().endsWith(".jpg"));
            assertTrue(new File(saved.getFilePath()).isFile());
            // Routing the saved row starts AreaResultActivity again, and the area comes back from
            // the row alone.
            ResultRouter.route(result, saved);
            Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            AreaResultActivity again = Robolectric.buildActivity(AreaResultActivity.class, reopened).setup().get();
            assertEquals("合计面积：4.50cm\u00B2", ((TextView) again.findViewById(R.id.tv_area)).getText().toString());
        });
    }

    /** A small picture is shown enlarged: the exported image is all of it at that size. */
    @Test
    public void exportedImageIsTheWholeEnlargedPicture() throws Exception {
        ToolGate.onMainThread(() -> {
            ToolGate.disarmLooperGuard();
            AreaView areaView = openWithPicture(100).findViewById(R.id.area_view);
            Bitmap image = areaView.getBitmap();
            // The 100 px picture is shown enlarged, so the export is wider than the source.
            assertTrue(image.getWidth() > 100);
            // A pixel two in from the bottom-right corner is still white picture, so the export
            // reaches the far corner of the enlarged picture.
            assertEquals(Color.WHITE, image.getPixel(image.getWidth() - 2, image.getHeight() - 2));
        });
    }

    static AreaCalcActivity openWithPicture(int size) throws Exception {
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // All white, so exported pixels can be compared with Color.WHITE.
        picture.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "area.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScanResultBean bean = new ScanResultBean();
        bean.setId(1L);
        bean.setImagePath(file.getAbsolutePath());
        bean.setType("AREA");
        ScanResultManager.getInstance().insert(bean);
        // start launches from the application; the test takes that intent from the shadow and
        // builds the activity from it.
        AreaCalcActivity.start(bean);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AreaCalcActivity activity = Robolectric.buildActivity(AreaCalcActivity.class, intent).setup().get();
        AreaView areaView = activity.findViewById(R.id.area_view);
        long end = System.currentTimeMillis() + 5000;
        // The picture appears asynchronously: this polls for up to five seconds, idling the main
        // looper so posted work is delivered.
        while (areaView.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        // A frame places the picture on the view.
        areaView.draw(new Canvas(Bitmap.createBitmap(areaView.getWidth(), areaView.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** Taps the view where the picture's pixel (x, y) is shown. */
    static void tapImage(AreaView view, float x, float y) {
        float[] point = {x, y};
        // mapPoints turns picture coordinates into view coordinates through the matrix the view
        // draws the picture with.
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        // An up 20 ms after the down, at the same point, completes a tap; each event is recycled
        // after it has been dispatched.
        MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, point[0], point[1], 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}

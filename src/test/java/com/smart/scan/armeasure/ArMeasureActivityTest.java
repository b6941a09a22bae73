package com.smart.scan.armeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.NodeParent;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.smart.scan.R;
import com.smart.scan.tools.ToolGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Driven on the test's own (main) thread; ToolGate takes the app's looper guard off the queue.
@LooperMode(LooperMode.Mode.PAUSED)
public class ArMeasureActivityTest {

    @Test
    public void twoTapsOnThePlaneShowTheSegmentLength() throws Exception {
        assertFalse(ArMeasureHelper.isArCoreSupported());
        installArCore();
        assertTrue(ArMeasureHelper.isArCoreSupported());

        Intent intent = ToolGate.open(ArMeasureActivity::startMeasure, "/ar/activity/armeasure", ArMeasureActivity.class);
        assertEquals(ArMeasureActivity.class.getName(), intent.getComponent().getClassName());
        ArMeasureActivity activity = Robolectric.buildActivity(ArMeasureActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_tip);
        View undo = activity.findViewById(R.id.primary_text);
        View clear = activity.findViewById(R.id.secondary_text);
        assertEquals("正在识别3D环境", tip.getText().toString());
        assertFalse(undo.isEnabled());

        ScanArFragment fragment = (ScanArFragment) activity.getSupportFragmentManager().findFragmentByTag("ArMeasure");
        ArSceneView sceneView = fragment.getArSceneView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("请选择测量起点", tip.getText().toString());

        float y = sceneView.getHeight() / 2f;
        float x1 = sceneView.getWidth() / 4f;
        float x2 = sceneView.getWidth() * 3 / 4f;
        tap(sceneView, x1, y);
        assertEquals("请选择测量终点", tip.getText().toString());
        assertTrue(undo.isEnabled());
        tap(sceneView, x2, y);

        Pose a = sceneView.getArFrame().hitTest(x1, y).get(0).getHitPose();
        Pose b = sceneView.getArFrame().hitTest(x2, y).get(0).getHitPose();
        double expected = Math.sqrt(Math.pow(a.tx() - b.tx(), 2) + Math.pow(a.ty() - b.ty(), 2) + Math.pow(a.tz() - b.tz(), 2));
        List<String> labels = labels(sceneView.getScene());
        assertEquals(1, labels.size());
        assertEquals(ArMeasureHelper.formatLength(expected), labels.get(0));
        assertEquals("1.00m", labels.get(0));

        tap(sceneView, x2, sceneView.getHeight() * 3 / 4f);
        assertEquals(2, labels(sceneView.getScene()).size());
        undo.performClick();
        assertEquals(1, labels(sceneView.getScene()).size());

        clear.performClick();
        assertTrue(sceneView.getScene().getChildren().isEmpty());
        assertEquals("请选择测量起点", tip.getText().toString());
        assertFalse(undo.isEnabled());
        assertFalse(clear.isEnabled());
    }

    @Test
    public void formatLengthPicksTheUnit() {
        assertEquals("5.00mm", ArMeasureHelper.formatLength(0.005));
        assertEquals("25.00cm", ArMeasureHelper.formatLength(0.25));
        assertEquals("12.34m", ArMeasureHelper.formatLength(12.34));
        assertEquals("2.50km", ArMeasureHelper.formatLength(2500));
    }

    static void installArCore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.ar.core";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the length labels hung in the scene. */
    private static List<String> labels(NodeParent parent) {
        List<String> texts = new ArrayList<>();
        for (Node node : parent.getChildren()) {
            if (node.getRenderable() instanceof ViewRenderable) {
                View view = ((ViewRenderable) node.getRenderable()).getView();
                assertNotNull(view);
                texts.add(((TextView) view).getText().toString());
            }
            texts.addAll(labels(node));
        }
        return texts;
    }
}

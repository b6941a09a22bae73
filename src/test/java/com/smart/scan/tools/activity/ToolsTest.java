/*
 * Tests open each tool screen through ToolGate's sign-in and membership walk inside
 * ToolGate.onMainThread, then build the activity from the intent that walk returns. The noise test
 * replaces MediaRecorder with a shadow whose peak the test sets. The ruler test draws the scale
 * into an off-screen canvas before sending synthetic touches, and the vibration test reads the
 * shadow vibrator. The relation tests press kinship buttons and use StringList and Stack directly.
 * The helpers at the end press buttons in order, send one touch, and wait for a Lottie composition
 * to load.
 */
package com.smart.scan.tools.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.scan.R;
import com.smart.scan.tools.Stack;
import com.smart.scan.tools.StringList;
import com.smart.scan.tools.view.RulerToolView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import com.smart.scan.tools.ToolGate;

import android.content.Intent;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Robolectric's recorder as the microphone: the peak level it last heard. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * volatile because the test writes it and the activity's sampling reads it, possibly on
         * another thread.
         */
        static volatile int amplitude;
        /**
         * The constructor records the newest recorder, so its state can be checked after the
         * activity is destroyed.
         */
        static volatile ShadowMicrophone last;

        public ShadowMicrophone() {
            last = this;
        }

        @Implementation
        public int getMaxAmplitude() {
            return amplitude;
        }
    }

    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void soundMeterShowsDecibelsAndAdviceAndRemovesItsFile() throws Exception {
        ToolGate.onMainThread(() -> {
            Intent intent = ToolGate.open(ToolGate.cardLink("/ar/activity/noise", "NOISE"), NoiseCalcActivity.class);
            assertEquals(NoiseCalcActivity.class.getName(), intent.getComponent().getClassName());
            // Granted before setup so that the activity starts recording on creation.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // A peak of 10000 must read 80 dB and a peak of 1000 must read 60 dB, so a tenfold
            // drop lowers the reading by 20 dB.
            ShadowMicrophone.amplitude = 10000;
            ActivityController<NoiseCalcActivity> controller = Robolectric.buildActivity(NoiseCalcActivity.class, intent).setup();
            NoiseCalcActivity activity = controller.get();
            TextView db = activity.findViewById(R.id.tv_db);
            TextView advice = activity.findViewById(R.id.tv_db_desc);
            // Readings arrive by sampling over time, so the test polls instead of asserting at
            // once.
            ToolGate.waitFor(() -> "80分贝".contentEquals(db.getText()));
            assertEquals("噪音较大，建议远离", advice.getText().toString());

            ShadowMicrophone.amplitude = 1000;
            ToolGate.waitFor(() -> "60分贝".contentEquals(db.getText()));
            assertEquals("环境正常", advice.getText().toString());

            // The recording file exists in the cache directory while the meter runs.
            File recording = new File(activity.getCacheDir(), "audio_cache/noise.amr");
            assertTrue(recording.exists());
            // Tearing down must delete the file, clear the recording flag and release the
            // recorder.
            controller.pause().stop().destroy();
            assertFalse(recording.exists());
            assertFalse(activity.recording);
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowMicrophone.last.getState());
        });
    }

    @Test
    public void rulerShowsTheDraggedLengthInCmAndMm() throws Exception {
        ToolGate.onMainThread(() -> {
            Intent intent = ToolGate.open(ToolGate.cardLink("/ar/activity/ruler", "LENGTH"), RulerToolActivity.class);
            assertEquals(RulerToolActivity.class.getName(), intent.getComponent().getClassName());
            RulerToolActivity activity = Robolectric.buildActivity(RulerToolActivity.class, intent).setup().get();
            RulerToolView ruler = activity.findViewById(R.id.rtv_ruler);
            // The surface's first frame lays out the ticks (Robolectric's surface gives no canvas).
            Method drawScale = RulerToolView.class.getDeclaredMethod("drawScale", Canvas.class);
            drawScale.setAccessible(true);
            drawScale.invoke(ruler, new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The drag starts 12 dp in and moves 25.5 mm. That shows 2 cm and 5 mm: whole
            // centimetres, then whole millimetres, with the half millimetre dropped.
            float start = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            float mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
            touch(ruler, MotionEvent.ACTION_DOWN, start);
            touch(ruler, MotionEvent.ACTION_MOVE, start + 25.5f * mm);

            assertEquals("2cm", ((TextView) activity.findViewById(R.id.tv_ruler_cm)).getText().toString());
            assertEquals("5mm", ((TextView) activity.findViewById(R.id.tv_ruler_mm)).getText().toString());
            // The back button finishes the ruler screen.
            activity.findViewById(R.id.btn_ruler_back).performClick();
            assertTrue(activity.isFinishing());
        });
    }

    @Test
    public void vibrationStartButtonTogglesAndPauseStops() throws Exception {
        ToolGate.onMainThread(() -> {
            Intent intent = ToolGate.open(ToolGate.cardLink("/ar/activity/vibration", "DUST"), VibrationDedustActivity.class);
            assertEquals(VibrationDedustActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<VibrationDedustActivity> controller =
                    Robolectric.buildActivity(VibrationDedustActivity.class, intent).setup();
            VibrationDedustActivity activity = controller.get();
            TextView start = activity.findViewById(R.id.tv_start);
            LottieAnimationView lottie = activity.findViewById(R.id.lottie);
            // The animation needs a loaded composition before the first click can start it.
            waitForComposition(lottie);
            Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            start.performClick();
            assertTrue(shadowOf(vibrator).isVibrating());
            // Pattern 100, 15000, 100, 15000 with repeat index 0, so it loops from the start until
            // it is stopped.
            assertArrayEquals(new long[]{100, 15000, 100, 15000}, shadowOf(vibrator).getPattern());
            assertEquals(0, shadowOf(vibrator).getRepeat());
            assertEquals(activity.getString(R.string.click_to_stop), start.getText().toString());
            assertTrue(lottie.isAnimating());

            // A second click stops both the vibration and the animation and restores the start
            // label.
            start.performClick();
            assertFalse(shadowOf(vibrator).isVibrating());
            assertEquals(activity.getString(R.string.click_to_start), start.getText().toString());
            assertFalse(lottie.isAnimating());

            start.performClick();
            // Pausing while running stops the vibration and resets the button to its unselected
            // start state.
            controller.pause();
            assertFalse(shadowOf(vibrator).isVibrating());
            assertFalse(start.isSelected());
            assertEquals(activity.getString(R.string.click_to_start), start.getText().toString());
        });
    }

    @Test
    public void relationCalculatorNamesTheRelative() throws Exception {
        ToolGate.onMainThread(() -> {
            Intent intent = ToolGate.open(ToolGate.cardLink("/ar/activity/relation", "RELATIVE"), RelationToolActivity.class);
            assertEquals(RelationToolActivity.class.getName(), intent.getComponent().getClassName());
            RelationToolActivity activity = Robolectric.buildActivity(RelationToolActivity.class, intent).setup().get();
            TextView result = activity.findViewById(R.id.tv_relation_result);
            TextView chain = activity.findViewById(R.id.tv_relation_chain);

            // Two presses of the same button give a single term and a spelled-out chain from "me".
            click(activity, R.id.tv_relation_f, R.id.tv_relation_f);
            assertEquals("爷爷", result.getText().toString());
            assertEquals("我的爸爸的爸爸", chain.getText().toString());

            // Undo removes the last entry, leaving one f before the w is added.
            activity.findViewById(R.id.tv_relation_undo).performClick();
            click(activity, R.id.tv_relation_w);
            assertEquals("妈妈", result.getText().toString());

            // Clearing resets the chain to its starting text.
            activity.findViewById(R.id.tv_relation_clear).performClick();
            assertEquals("我", chain.getText().toString());
            click(activity, R.id.tv_relation_m, R.id.tv_relation_s, R.id.tv_relation_w);
            // An ambiguous chain lists all candidates separated by "/".
            assertEquals("老婆/嫂子/弟媳", result.getText().toString());

            activity.findViewById(R.id.tv_relation_clear).performClick();
            click(activity, R.id.tv_relation_ob, R.id.tv_relation_lb, R.id.tv_relation_s);
            assertEquals("儿子/侄子", result.getText().toString());

            // Undo past the start changes nothing.
            for (int i = 0; i < 5; i++) {
                activity.findViewById(R.id.tv_relation_undo).performClick();
            }
            assertEquals("我", chain.getText().toString());
            assertEquals("", result.getText().toString());
        });
    }

    @Test
    public void relationHelpersEdgeCases() throws Exception {
        ToolGate.onMainThread(() -> {
            // Slot 0 holds the chain as entered and is never compared, so a fresh or cleared list
            // holds two empty slots and a candidate may repeat the entered chain.
            StringList list = new StringList(4);
            assertEquals(2, list.size());
            list.appendToAll("f");
            // "f" is already present after appendToAll, so addUnique leaves the size at 2; "ob" is
            // then added at slot 2.
            list.addUnique("f");
            assertEquals(2, list.size());
            list.addUnique("ob");
            assertEquals("f", list.get(0));
            assertEquals("ob", list.get(2));
            // Slot 3, never filled, reads as an empty string.
            assertEquals("", list.get(3));
            // Setting a slot to a value found later removes the slot instead.
            list.setAt(1, "ob");
            assertEquals(2, list.size());
            assertEquals("ob", list.get(1));
            // The copy keeps its own slots, so clearing the original leaves "ob" in the copy.
            StringList copy = new StringList(list);
            list.clear();
            assertEquals(2, list.size());
            assertEquals("ob", copy.get(1));

            Stack<Integer> stack = new Stack<>();
            // Thirty pushes, then thirty pops in reverse order.
            for (int i = 0; i < 30; i++) {
                stack.push(i);
            }
            assertEquals(30, stack.size());
            for (int i = 29; i >= 0; i--) {
                assertEquals(Integer.valueOf(i), stack.pop());
            }
            // An empty stack answers pop and peek with null rather than throwing.
            assertNull(stack.pop());
            assertNull(stack.peek());
        });
    }

    private static void click(RelationToolActivity activity, int... ids) {
        // Presses in the order given, which is the order the chain is built.
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static void touch(RulerToolView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Fixed y of 100 and no meta state. onTouchEvent is called directly, so no parent or
        // dispatch logic runs.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100f, 0);
        view.onTouchEvent(event);
        // Returns the event to the pool once the view is done with it.
        event.recycle();
    }

    private static void waitForComposition(LottieAnimationView lottie) {
        // The composition loads asynchronously; this idles and sleeps for up to five seconds, then
        // fails if nothing loaded.
        long end = System.currentTimeMillis() + 5000;
        while (lottie.getComposition() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertNotNull(lottie.getComposition());
    }
}

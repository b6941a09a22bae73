// Stand-in for Sceneform's ArSceneView (camera, ARCore session and renderer can't be had here): a
// plain view that, while resumed, runs a frame every 33 ms over a Frame of the stand-in device and
// reports taps.
package com.google.ar.sceneform;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.ar.core.Frame;
import com.google.ar.core.Plane;

public class ArSceneView extends FrameLayout {
    /** The plane shows up in the session's third frame, as a real one needs a moment to find it. */
    private static final int FRAMES_TO_FIND_PLANE = 3;
    private static final long FRAME_INTERVAL_MS = 33;

    public interface OnTapListener {
        void onTap(MotionEvent event);
    }

    private final Scene scene = new Scene();
    private final Plane floor = Frame.newFloor();
    private Frame arFrame;
    private int frameCount;
    private long lastFrameNanos;
    private boolean running;
    private OnTapListener tapListener;
    private float downX;
    private float downY;

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            frameCount++;
            arFrame = new Frame(floor, frameCount >= FRAMES_TO_FIND_PLANE, getWidth(), getHeight());
            long now = SystemClock.elapsedRealtimeNanos();
            scene.dispatchUpdate(new FrameTime(now, lastFrameNanos == 0 ? 0 : now - lastFrameNanos));
            lastFrameNanos = now;
            // Frames come from a fixed 33 ms delay on the main thread, not from display vsync as
            // in Sceneform.
            postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public ArSceneView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public Scene getScene() {
        return scene;
    }

    /** The latest frame, null before the first one. */
    public Frame getArFrame() {
        return arFrame;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    /**
     * Needs no session set up first and throws nothing, unlike Sceneform, whose resume can throw
     * CameraNotAvailableException.
     */
    public void resume() {
        if (!running) {
            running = true;
            post(frameLoop);
        }
    }

    public void pause() {
        running = false;
        removeCallbacks(frameLoop);
    }

    public void destroy() {
        pause();
        arFrame = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && tapListener != null) {
                    tapListener.onTap(event);
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Draws a horizontal millimetre ruler with a draggable indicator line and reports the indicator's
 * position as centimetres and millimetres through OnDisplayListener. When the surface is created,
 * a one-shot DrawThread paints the first frame. After that, each ACTION_MOVE during a drag moves
 * scrollX and repaints on the touch thread. drawScale also records maxScroll, the upper limit used
 * by drag, so the scale must be drawn before dragging is bounded. Dragging only moves the
 * indicator once a listener has been set.
 */
package com.smart.scan.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class RulerToolView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int COLOR_TEXT = 0xff5a697c;
    public static final int COLOR_TICK = 0xffa1a1a1;

    public static final int COLOR_INDICATOR = 0xff1299fd;

    /**
     * Comes from the display metrics, not the view's measured width.
     */
    private int screenWidth;
    private int screenHeight;
    private int lineWidth;
    private float textSize;
    /**
     * Pixels per physical millimetre, converted with COMPLEX_UNIT_MM. It is the step between ticks
     * and the divisor for currentValue.
     */
    private float tickSpacing;
    /**
     * The x of tick 0. It is also the lower limit for scrollX and the right-hand margin where
     * drawScale stops.
     */
    private float startOffset;

    private float tickHeight;
    /**
     * The indicator's left edge in pixels. It starts at the same 12dp as startOffset, so the
     * initial value reads 0.
     */
    private float scrollX;
    private float lastTouchX;
    private float knobY;
    private float barHeight;
    private float knobRadius;
    private float textOffset;
    /**
     * The x of the last tick drawn. It stays 0 until drawScale has run once.
     */
    private float maxScroll;
    /**
     * Whole millimetres from tick 0 to the indicator.
     */
    public int currentValue;

    private Paint textPaint;
    private Paint barPaint;
    private Paint tickPaint;
    private Paint knobPaint;
    /**
     * The indicator position after the last drag step. startDrag uses it as the hit-test centre
     * and drag uses it as the base for movement.
     */
    private float touchAnchor;
    private boolean dragging;

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Each surfaceCreated starts a new thread that paints a single frame and then ends.
        new DrawThread().start();
    }


    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }

    class DrawThread extends Thread {

        @Override
        public void run() {
            draw();
        }
    }


    /**
     * lockCanvas returns null when no surface is available. Both DrawThread and drag call this,
     * and each frame is a full repaint.
     */
    private void draw() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            // No surface yet, or it is gone.
            return;
        }

        // A white fill first clears the previous frame.
        canvas.drawRGB(255, 255, 255);
        drawScale(canvas);
        drawIndicator(canvas);

        getHolder().unlockCanvasAndPost(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        if (canvas == null || barPaint == null || knobPaint == null) {
            return;
        }
        RectF indicatorBar = new RectF();
        indicatorBar.left = scrollX;
        indicatorBar.right = indicatorBar.left + lineWidth;
        indicatorBar.top = 0;
        indicatorBar.bottom = barHeight;

        canvas.drawRect(indicatorBar, barPaint);
        // lineWidth / 2 is integer division, so a 3 px line puts the knob centre 1 px right of its
        // left edge.
        canvas.drawCircle(scrollX + lineWidth / 2, knobY, knobRadius, knobPaint);
    }

    private void drawScale(Canvas canvas) {
        if (canvas == null || textPaint == null || tickPaint == null) {
            return;
        }
        float x = startOffset;
        int tickIndex = 0;

        // Ticks are drawn while x < screenWidth - startOffset. For example, with a 1080 px screen,
        // a 36 px offset and about 16.5 px per mm, ticks 0 to 60 fit, which is 6 cm.
        while (screenWidth - x - startOffset > 0) {
            float scale;
            // Every 10th tick is full height and labelled with its centimetre (index 20 gets "2").
            // Ticks 5, 15, 25 and so on are 0.7 height, and all others are half height.
            if (tickIndex % 5 == 0) {
                if (tickIndex % 2 == 0) {
                    String text = String.valueOf(tickIndex / 10);
                    float textWidth = textPaint.measureText(text);
                    Rect textBounds = new Rect();
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    // The label is centred on the tick, and its baseline sits below the
                    // full-height tick by the text height plus textOffset.
                    float textPosition = x - textWidth / 2 + lineWidth / 2;
                    float bottomPosition = tickHeight + textBounds.height() + textOffset;
                    canvas.drawText(text, textPosition, bottomPosition, textPaint);
                    scale = 1;
                } else {
                    scale = 0.7f;
                }
            } else {
                scale = 0.5f;
            }
            RectF tick = new RectF();
            tick.left = x;
            tick.right = x + lineWidth;
            tick.top = 0;
            tick.bottom = tickHeight * scale;

            canvas.drawRect(tick, tickPaint);
            // Tick starts are tickSpacing (1 mm) apart. currentValue divides by this same step.
            x += tickSpacing;
            tickIndex++;
        }
        // The loop overshoots by one step, so subtracting tickSpacing gives the x of the last tick
        // actually drawn.
        maxScroll = x - tickSpacing;
    }

    public RulerToolView(Context context) {
        super(context);
        initPaints(context);
    }

    public RulerToolView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints(context);
    }

    /**
     * Registers the surface callback and converts every dp or mm size to pixels once, for the
     * current display.
     */
    private void initPaints(Context context) {
        getHolder().addCallback(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        tickSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, displayMetrics);
        startOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
        tickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        scrollX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);

        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, displayMetrics);
        // The line width is rounded to whole pixels so tick and indicator edges land on pixel
        // boundaries.
        lineWidth = (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        knobY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics);
        knobRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        // The first hit test is centred on the indicator's starting x.
        touchAnchor = scrollX;
        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(COLOR_TICK);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(COLOR_TEXT);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(COLOR_INDICATOR);

        knobPaint = new Paint();
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * Only clears the flag, so the indicator stays where it was dropped.
     */
    private void endDrag(float x, float y) {
        dragging = false;
    }

    private void drag(float x, float y) {
        if (!dragging || displayListener == null) {
            return;
        }

        // Moves by the finger's movement since the last event, then clamps to the range
        // [startOffset, maxScroll].
        scrollX = touchAnchor + (x - lastTouchX);
        if (scrollX <= startOffset) {
            scrollX = startOffset;
        }
        if (scrollX >= maxScroll) {
            scrollX = maxScroll;
        }
        lastTouchX = x;
        touchAnchor = scrollX;
        // For example, scrollX = startOffset + 23.4 × tickSpacing gives floor 23, which is
        // reported as cm "2" and mm "3".
        currentValue = (int) Math.floor((touchAnchor - startOffset) / tickSpacing);
        displayListener.displayCm(String.valueOf(currentValue / 10));
        displayListener.displayMm(String.valueOf(currentValue % 10));
        draw();
    }

    private void startDrag(float x, float y) {
        // A drag starts only when the finger lands within 4 × startOffset (48dp) horizontally of
        // the indicator. The y position is ignored.
        if (Math.abs(x - touchAnchor) <= startOffset * 4) {
            lastTouchX = x;
            dragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX(), event.getY());
                break;
        }
        // Returning true keeps the later MOVE and UP events coming to this view.
        return true;
    }

    public void setDisplayListener(OnDisplayListener listener) {
        displayListener = listener;
    }

    private OnDisplayListener displayListener;

    /**
     * Receives text values: the centimetre count and the millimetre digit 0–9.
     */
    public interface OnDisplayListener {
        void displayCm(String valueDecade);
        void displayMm(String valueDigit);
    }
}

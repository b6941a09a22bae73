/*
 * Custom View that does all its drawing in onDraw; the setters only store state and call
 * invalidate. Each redraw splits the width in proportion to progress over max. The unreached
 * colour fills the right part and the optional drawable fills the left part. The percentage text
 * follows the reached edge but stays inside the view.
 */
package com.smart.scan.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A horizontal progress bar: the reached part drawn with a drawable, the rest in a colour, and
 * optionally the percentage as text at the end of the reached part.
 */
public class NumberProgressBar extends View {

    /**
     * Values accepted by setProgressTextVisibility; any value other than TEXT_VISIBLE hides the
     * text.
     */
    public static final int TEXT_VISIBLE = 0;
    public static final int TEXT_INVISIBLE = 1;

    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable reachedDrawable;
    /**
     * Always positive, because setMax ignores zero or negative values; this keeps the divisions in
     * onDraw from dividing by zero.
     */
    private int max = 100;
    /**
     * setProgress clamps it into 0..max at the time of the call.
     */
    private int progress;
    private boolean textVisible = true;

    public NumberProgressBar(Context context) {
        super(context);
        unreachedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        // 10 scaled pixels, so the text size follows the user's font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Example with max 100: setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * {@link #TEXT_VISIBLE} or {@link #TEXT_INVISIBLE}.
     */
    public void setProgressTextVisibility(int visibility) {
        textVisible = visibility == TEXT_VISIBLE;
        invalidate();
    }

    public void setGradientDrawable(Drawable drawable) {
        reachedDrawable = drawable;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The cast to long before multiplying keeps a wide view times a large progress from
        // overflowing int; width 300, progress 40, max 100 gives 120 px reached.
        int reached = (int) ((long) width * progress / max);
        // The unreached part is drawn first, from the reached edge to the right edge.
        canvas.drawRect(reached, 0, width, height, unreachedPaint);
        if (reachedDrawable != null) {
            // The bounds are reset on every frame to the reached width, so the drawable stretches
            // with progress; with no drawable the reached part stays empty.
            reachedDrawable.setBounds(0, 0, reached, height);
            reachedDrawable.draw(canvas);
        }
        if (textVisible) {
            // Integer percentage, truncated: progress 1 of max 3 shows 33%.
            String text = (progress * 100 / max) + "%";
            // The text starts at the reached edge but is pulled left so it never runs past the
            // right edge; the max with 0 then keeps it from starting off-screen when the view is
            // narrower than the text.
            float x = Math.min(reached, width - textPaint.measureText(text));
            // Offsetting the baseline by half of ascent plus descent centres the glyphs
            // vertically.
            canvas.drawText(text, Math.max(0, x), height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}

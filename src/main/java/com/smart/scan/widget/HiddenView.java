/*
 * Holds layout space without ever drawing: it starts invisible, sizes itself from its suggested
 * minimum and the parent's measure specs, and paints nothing even if made visible.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只用来占位用
 */
public final class HiddenView extends View {
    public HiddenView(Context context) {
        this(context, null);
    }

    public HiddenView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Only VISIBLE is lowered to INVISIBLE, so the view still takes part in layout; a GONE
        // visibility from attributes is left alone, and then the view takes no space.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Picks the size for one axis. With AT_MOST 200 and a default of 48 it returns 48, with
     * EXACTLY 200 it returns 200, and with UNSPECIFIED it returns the default.
     */
    private static int measureSize(final int defaultSize, final int measureSpec) {
        int result = defaultSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Skipping super means neither background nor foreground is drawn.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(final Canvas canvas) {
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(measureSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

}

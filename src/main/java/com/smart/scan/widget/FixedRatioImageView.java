/*
 * An ImageView whose measured height follows from its measured width and a ratio read from the XML
 * attribute FixedRatioImageView_ratio, which defaults to 1. Both shorter constructors delegate to
 * the three-argument one, so the attribute is read once at construction.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.smart.scan.R;

/**
 * 定宽高比的ImageView
 */

public class FixedRatioImageView extends AppCompatImageView {
    /**
     * Read only in the constructor; assigning it later has no effect until something triggers a
     * new measure pass.
     */
    public float ratio;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // 读取xml中设置的ratio属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
        try {
            ratio = ta.getFloat(R.styleable.FixedRatioImageView_ratio, 1f);
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if reading the float
            // throws.
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The image's own size and the height spec are ignored. For example, a width of 300 with a
        // ratio of 0.75 gives round(225.0) = 225, and a width size of 0 gives a height of 0.
        setMeasuredDimension(width, Math.round(width * ratio));
    }
}

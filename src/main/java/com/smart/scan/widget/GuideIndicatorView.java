/*
 * Draws one dot per page with the normal paint and one moving dot with the selected paint, so the
 * highlight slides between dots during a swipe. The page count is found on every draw by searching
 * the parent for the first ViewPager with an adapter. The position comes only from updateOffset,
 * which the host has to call as the pager scrolls.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Page dots for the ViewPager beside it in the same parent; the current dot follows the swipe.
 */
public class GuideIndicatorView extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Page index plus swipe fraction, e.g. 1.25 is a quarter of the way from page 1 to page 2.
     */
    private float offset;

    public GuideIndicatorView(Context context) {
        this(context, null);
    }

    public GuideIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(0xFFD8D8D8);
        selectedPaint.setColor(0xFF2F6BFF);
    }

    /**
     * position is the page on the left of the swipe and positionOffset how far (0 to 1) it has
     * moved on to the next one.
     */
    public void updateOffset(int position, float positionOffset) {
        offset = position + positionOffset;
        // Only the stored position changes; the redraw reads it together with a fresh page count.
        invalidate();
    }

    private int getPageCount() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ViewPager && ((ViewPager) child).getAdapter() != null) {
                    return ((ViewPager) child).getAdapter().getCount();
                }
            }
        }
        // With no pager, or no adapter, the count is zero and nothing is drawn.
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The dots are as tall as the view and four radii apart, centre to centre, with the row
        // centred. Example: width 200, height 10 and 3 pages give radius 5, step 20, and centres
        // at 80, 100 and 120.
        float radius = getHeight() / 2f;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + step * i, radius, radius, normalPaint);
        }
        // Drawn last so it covers a normal dot; offset 0.5 puts it halfway between the first two.
        canvas.drawCircle(start + step * offset, radius, radius, selectedPaint);
    }
}

/*
 * Minimal pull-to-refresh header for the refresh layout library. It draws one fixed-size dot
 * centred in whatever height the layout gives it, and setColor changes that dot's colour at any
 * time.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.smart.scan.library.util.DensityUtil;

/**
 * Pull-to-refresh header of the web page: a ball in the page's colour.
 */
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshHeaderView(Context context) {
        // With no attribute set, the only constructor takes just a context, so the header can be
        // built in code only, not inflated from XML.
        super(context, null, 0);
        paint.setColor(Color.GRAY);
        setMinimumHeight(DensityUtil.dp2px(context, 56));
        // Without this, the layout-based component would skip onDraw and the dot would never
        // appear.
        setWillNotDraw(false);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is converted from dp on each draw, so it follows the screen density.
        float radius = DensityUtil.dp2px(getContext(), 6);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

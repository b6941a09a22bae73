/*
 * Clips the corners of a FrameLayout so its children appear with rounded corners, each corner with
 * its own radius. The constructor reads the four radii from XML attributes, using the shared
 * radius attribute for any corner that is not set, and builds a paint that erases instead of
 * painting. dispatchDraw draws the children into an offscreen layer. Each corner helper then fills
 * the small region between the box corner and its quarter-circle arc with the erasing paint, so
 * those pixels are removed before the layer is composited back.
 */
package com.smart.scan.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.R;

public class RoundFrameLayout extends FrameLayout {

    /**
     * Corner radii in pixels, as resolved by TypedArray.getDimension. A radius of zero or less
     * leaves that corner square, because its draw helper then does nothing.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, for example when the view is built from code with the one-argument
        // constructor, every radius stays 0 and no corner is rounded. Nothing here changes the
        // radii after construction.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);

            // Example: radius=8dp with only topLeftRadius=16dp gives 16dp for the top-left corner
            // and 8dp for the other three.
            float defaultRadius = a.getDimension(R.styleable.RoundFrameLayout_radius, 0);
            topLeftRadius = a.getDimension(R.styleable.RoundFrameLayout_topLeftRadius, defaultRadius);
            topRightRadius = a.getDimension(R.styleable.RoundFrameLayout_topRightRadius, defaultRadius);
            bottomLeftRadius = a.getDimension(R.styleable.RoundFrameLayout_bottomLeftRadius, defaultRadius);
            bottomRightRadius = a.getDimension(R.styleable.RoundFrameLayout_bottomRightRadius, defaultRadius);

            // The TypedArray must be recycled only after all four reads are done.
            a.recycle();
        }

        // 用 DST_OUT 模式把四个角的区域从图层中擦除
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Under DST_OUT, every destination pixel that the corner path covers loses alpha in
        // proportion to the source alpha. White matters here only for its full alpha, and
        // anti-aliasing softens the edge of the arc.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // This paint has no transfer mode, so the layer is composited back with normal source-over
        // blending.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer is required. Without it, DST_OUT would erase whatever the parent had
        // already drawn under this view, instead of only this view's own content.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The corners must be drawn after super.dispatchDraw so they erase the children's pixels,
        // and before restore so the erasing happens inside the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path starts at (0, r), goes to the corner and along the top to (r, 0), then
            // sweeps the arc back from -90° (top point) by -90° to 180° (left point). This
            // encloses the region outside the circle. For r=10 the arc's oval is 0,0 to 20,20.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0°, which is (width, r), the current point, and sweeps -90° to the
            // top point (width - r, 0). close() then joins it back to the start.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The oval touches the bottom-left corner. The sweep runs from 90° at (r, height), the
            // current point, by +90° to 180° at (0, height - r), where the path began.
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at 0°, which is (width, height - r), and sweeps +90° to the bottom
            // point (width - r, height). That is where the path started, so close() completes the
            // corner.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}

/*
 * Draws a rounded rectangle or circle with a blurred drop shadow as a view background, filled with
 * a solid color or a horizontal linear gradient. The Builder gathers shape, corner radius, shadow
 * color, blur radius and offsets and passes them to the private constructor, which configures a
 * shadow paint and a fill paint. setBounds shrinks the drawing rectangle so the shadow fits inside
 * the drawable, and draw paints the shadow shape first and the fill on top. The static set*Shadow
 * helpers build a drawable, switch the view to a software layer and install it as the background.
 */
package com.smart.scan.library.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {
    public static final int SHAPE_RECTANGLE = 1;
    public static final int SHAPE_CIRCLE = 2;
    private int shape;
    private Paint shadowPaint;
    private Paint fillPaint;
    private int radius;
    private int[] colors;
    private int shadowRadius;
    private int dx;
    private int dy;
    /**
     * Inset drawing area computed in setBounds; draw reads it, so setBounds must run before the
     * first draw.
     */
    private RectF bounds;

    private ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The paint itself is transparent; the shadow layer, blurred by shadowRadius and offset by
        // dx and dy, provides the visible shadow.
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public static void setShadow(View view, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new Builder()
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();
        // Shadow layers on shapes are not drawn by hardware-accelerated canvases on older Android
        // versions, so the view is switched to a software layer before the background is set.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void setSolidShadow(View view, int color, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new Builder()
                .setSolidColor(color)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void setShapedShadow(View view, int shape, int color, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new Builder()
                .setShape(shape)
                .setSolidColor(color)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void setDrawableShadow(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void setGradientShadow(View view, int[] colors, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new Builder()
                .setColors(colors)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // A single color is used as a plain fill; two or more become a left-to-right gradient
            // across the inset bounds, clamped at the ends.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // Any shape value other than SHAPE_RECTANGLE draws a circle whose radius is half the
        // shorter side of the inset bounds, e.g. 164 by 64 gives 32.
        if (shape == SHAPE_RECTANGLE) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are applied to the shadow paint alone; the fill keeps its own
        // alpha and colors.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Each side is pulled in by shadowRadius to leave room for the blur, then moved by -dx and
        // -dy so the offset shadow still lands inside; e.g. bounds 0,0,200,100 with shadowRadius
        // 18, dx 0 and dy 4 give 18,14,182,78.
        bounds = new RectF(left + shadowRadius - dx, top + shadowRadius - dy, right - shadowRadius - dx, bottom - shadowRadius - dy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    public static class Builder {
        /**
         * Defaults used for any property whose setter is not called before build.
         */
        private int shape = SHAPE_RECTANGLE;
        private int radius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int dx = 0;
        private int dy = 0;
        /**
         * Holds one transparent color, so a drawable built without fill colors shows only its
         * shadow.
         */
        private int[] colors = new int[1];

        public Builder() {
            colors[0] = Color.TRANSPARENT;
        }

        public ShadowDrawable build() {
            // The colors array is passed by reference, so drawables built from the same builder
            // share it and later setSolidColor calls on the builder change their fill.
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, dx, dy);
        }

        public Builder setSolidColor(int color) {
            // Writes into the first slot of whatever array is current, so calling it after
            // setColors overwrites the first entry of the caller's array.
            this.colors[0] = color;
            return this;
        }

        public Builder setColors(int[] colors) {
            // Stored without copying; later changes to the array by the caller reach the drawable.
            this.colors = colors;
            return this;
        }

        public Builder setDx(int dx) {
            this.dx = dx;
            return this;
        }

        public Builder setDy(int dy) {
            this.dy = dy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
    }

}

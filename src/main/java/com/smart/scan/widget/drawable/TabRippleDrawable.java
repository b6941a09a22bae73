package com.smart.scan.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Tab background: clear, with a light grey wash while the tab is pressed.
 */
public class TabRippleDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressed;

    public TabRippleDrawable() {
        paint.setColor(0x1F000000);
    }

    @Override
    public void draw(Canvas canvas) {
        if (pressed) {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public boolean isStateful() {
        // Returning false here would keep the view from ever passing state changes to
        // onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Scans the whole state set, since pressed can appear at any position.
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed == pressed) {
            // False tells the view nothing visible changed, so no redraw is requested.
            return false;
        }
        pressed = nowPressed;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The idle state draws nothing, so the drawable cannot report itself opaque.
        return PixelFormat.TRANSLUCENT;
    }
}

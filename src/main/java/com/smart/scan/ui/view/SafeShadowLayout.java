package com.smart.scan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.lihang.ShadowLayout;

/**
 * 过滤异常,防止崩溃
 */
public class SafeShadowLayout extends ShadowLayout {
    public SafeShadowLayout(Context context) {
        super(context);

    }

    public SafeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SafeShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Any Throwable from the parent's drawing, including Errors, is printed and swallowed. The
        // frame may then be left partly drawn, but the app does not crash.
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }
}

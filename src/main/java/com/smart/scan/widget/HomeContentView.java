/*
 * A ViewPager that ignores all touch input, so the page changes only through calls made on the
 * pager in code.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's page container. Pages change only through the bottom tabs, so swipes are not
 * taken.
 */
public class HomeContentView extends ViewPager {

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the child pages, so their own views still respond.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also keeps a drag from ever starting on the pager itself.
        return false;
    }
}

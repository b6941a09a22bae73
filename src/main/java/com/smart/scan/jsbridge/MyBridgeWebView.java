/*
 * Extends the jsbridge BridgeWebView with touch handling that keeps scrolling containers from
 * stealing its gestures, plus scroll listeners and a record of touch positions. The containers are
 * ViewPager, list, scroll and horizontal scroll views, and findOuterParent walks up to the nearest
 * one. dispatchTouchEvent and onTouchEvent ask that container to stop intercepting when a single
 * finger goes down, and release it on up or cancel. onInterceptTouchEvent tracks movement from the
 * down point and claims the gesture once it passes MIN_DRAG_DISTANCE. The client setters cache
 * what they receive so the getters return it, and destroy detaches the view before tearing it
 * down.
 */
package com.smart.scan.jsbridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.jsbridge2.BridgeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBridgeWebView extends BridgeWebView {
    private static final String TAG = "MyBridgeWebView";

    /**
     * Compared directly with pixel offsets from getX and getY, so this is 10 raw pixels with no
     * density scaling.
     */
    private static final int MIN_DRAG_DISTANCE = 10;// 拖动的最小距离

    private boolean hasRootBackground = false;
    /**
     * Screen-absolute coordinates of the latest event seen by onTouchEvent, updated on every
     * action.
     */
    public float rawTouchX = 0;
    public float rawTouchY = 0;

    private boolean destroyed = false;// 是否销毁

    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;

    private boolean isLayoutPending = false;
    private List<OnWebViewScrollChanged> scrollListeners;

    private float interceptDownX;
    private float interceptDownY;
    private boolean interceptDragging;

    private int viewportWidth;
    private int viewportHeight;

    /**
     * Each constructor creates these before init runs; onLayout looks up a child's left and top in
     * these maps by the child's String tag.
     */
    private HashMap<String, Integer> childLeftByTag;
    private HashMap<String, Integer> childTopByTag;
    private HashMap<String, Integer> childWidthByTag;
    private HashMap<String, Integer> childHeightByTag;
    private List<View> childViews;
    private int childLeft;
    private int childTop;

    public MyBridgeWebView(Context context) {
        super(context);

        childViews = new ArrayList<View>();
        childLeftByTag = new HashMap<String, Integer>();
        childTopByTag = new HashMap<String, Integer>();
        childWidthByTag = new HashMap<String, Integer>();
        childHeightByTag = new HashMap<String, Integer>();

        init();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        childViews = new ArrayList<View>();
        childLeftByTag = new HashMap<String, Integer>();
        childTopByTag = new HashMap<String, Integer>();
        childWidthByTag = new HashMap<String, Integer>();
        childHeightByTag = new HashMap<String, Integer>();

        init();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        childViews = new ArrayList<View>();
        childLeftByTag = new HashMap<String, Integer>();
        childTopByTag = new HashMap<String, Integer>();
        childWidthByTag = new HashMap<String, Integer>();
        childHeightByTag = new HashMap<String, Integer>();

        init();
    }

    // 向上查找第一个可滚动的父容器
    private ViewParent findOuterParent(View v) {
        // A view with no parent, or an ancestor chain that ends in a View whose parent is null,
        // yields null.
        if (v == null || v.getParent() == null) {
            return null;
        }
        ViewParent p = v.getParent();
        if (p instanceof ViewPager
                || p instanceof AbsListView
                || p instanceof ScrollView
                || p instanceof HorizontalScrollView) {
            return p;
        }

        // With no scrolling ancestor, recursion stops at the first parent that is not a View and
        // returns it unchanged. An attached view therefore gets a non-null result even outside any
        // scroller.
        if (p instanceof View) {
            return findOuterParent((View) p);
        }

        return p;
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

    }

    /**
     * The list is created on the first add. Null listeners and ones already present by equals are
     * skipped, so each listener is notified at most once per scroll.
     */
    public void addScrollListener(OnWebViewScrollChanged listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void removeScrollListener(OnWebViewScrollChanged listener) {
        if (listener != null
                && scrollListeners != null
                && !scrollListeners.isEmpty()
                && scrollListeners.contains(listener)) {
            scrollListeners.remove(listener);
        }
    }

    @Override
    public void destroy() {
        // The cast requires the parent to be a ViewGroup. The flag is set only after super.destroy
        // returns, so isDestroyed stays false during teardown.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        super.destroy();
        destroyed = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On DOWN this runs the drag check before WebView's own dispatch, so the outer container
        // is told to stop intercepting as soon as a finger lands. super then delivers the DOWN to
        // onTouchEvent once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // onInterceptTouchEvent has just cleared the drag flag on this DOWN, so it returns
            // false unless the superclass intercepts. The container is only told to hold off for
            // single-pointer touches.
            if (!onInterceptTouchEvent(ev)) {
                ViewParent p = findOuterParent(this);
                if (p != null && MotionEventCompat.getPointerCount(ev) == 1) {
                    p.requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The root background is looked up on each draw until one is found; after that the flag
        // stays true and the lookup is skipped.
        if (!hasRootBackground) {
            Drawable drawable = getRootView().getBackground();
            if (drawable != null) {
                hasRootBackground = true;
            }
        }
    }

    /**
     * 拖动超过最小距离时拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so only plain DOWN, MOVE and UP change state. Other
        // actions, such as CANCEL, leave the drag flag as it was until the next DOWN.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDragging = false;
                interceptDownX = ev.getX();
                interceptDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - interceptDownX;
                float dy = ev.getY() - interceptDownY;
                // Either axis alone can start a drag. A DOWN at (100, 100) and a MOVE to (105,
                // 112) give dy 12, above 10, so the event is intercepted. A later MOVE back within
                // 10 of the start clears the flag again.
                interceptDragging = Math.abs(dx) > MIN_DRAG_DISTANCE || Math.abs(dy) > MIN_DRAG_DISTANCE;
                break;
            case MotionEvent.ACTION_UP:
                interceptDragging = false;
                break;
        }
        if (interceptDragging) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 按 tag 记录的位置布局可见的子控件
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Each visible child's String tag must have entries in childLeftByTag and childTopByTag,
        // because the Integer values are unboxed into int. The child keeps the size set in
        // onMeasure.
        if (childViews != null) {
            for (View child : childViews) {
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }

                String tag = (String) child.getTag();
                childLeft = childLeftByTag.get(tag);
                childTop = childTopByTag.get(tag);

                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each visible child is re-measured at exactly its current measured size, so it keeps
        // whatever size it last had rather than one derived from this view's spec.
        if (childViews != null) {
            for (View child : childViews) {
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners run in the order they were added. They must not add or remove listeners inside
        // the callback, because the list is iterated directly.
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            for (OnWebViewScrollChanged listener : scrollListeners) {
                if (listener != null) {
                    listener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }
    }

    /**
     * Set only by onTouchEvent: the time and Y of the last DOWN, and on UP the Y difference. A
     * DOWN at 300 and an UP at 180 give -120, an upward swipe.
     */
    long touchDownTime;
    float touchDownY;
    float touchDeltaY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final ViewParent p = findOuterParent(this);
        // DOWN keeps the container from intercepting the rest of this gesture; UP or CANCEL lifts
        // the block so the container can scroll again.
        if (p != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && MotionEventCompat.getPointerCount(event) == 1) {
                p.requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                p.requestDisallowInterceptTouchEvent(false);
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchDeltaY = event.getY() - touchDownY;
                break;
        }

        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY();
        try {
            if (!isFocused()) {
                requestFocus();
            }

            return super.onTouchEvent(event);
        } catch (Exception e) {
            // An exception from the WebView's own handling is printed and swallowed, and the event
            // is then reported as consumed by returning true.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Cached because the getters above return these fields instead of asking the superclass.
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }

    // interface

    public interface OnWebViewScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

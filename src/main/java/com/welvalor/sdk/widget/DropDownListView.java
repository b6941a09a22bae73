/*
 * A ListView with a "load more" footer. It keeps its own scroll listener and forwards every event
 * to the listener the client sets. The loading flag gates both triggers, the footer tap and
 * reaching the bottom with auto load on, so a page is requested once between startLoading and
 * finishLoading. Callers turn the footer on with setOnBottomStyle, call startLoading (or
 * onBottomBegin) when a page request begins, and call finishLoading (or onBottomComplete) when it
 * ends.
 */
package com.welvalor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a "load more" footer: a tap on the footer (or, with auto load, reaching the bottom)
 * calls the bottom listener; the footer is disabled while a page loads.
 */
public class DropDownListView extends ListView {
    private final TextView footer;
    /**
     * Called both for footer taps and for auto loads; in both cases the footer view is passed in
     * as the clicked view.
     */
    private View.OnClickListener onBottomListener;
    private String footerDefaultText = "";
    private String footerNoMoreText = "";
    private boolean dropDownStyle;
    private boolean onBottomStyle;
    private boolean autoLoadOnBottom;
    /**
     * Set by startLoading and cleared by finishLoading; while it is true, the footer is disabled
     * and no new load starts.
     */
    private boolean loading;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The minimum height is 48dp converted to pixels; at density 3 that is 144px.
        footer.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        footer.setOnClickListener(v -> {
            if (!loading && onBottomListener != null) {
                onBottomListener.onClick(v);
            }
        });
        // The inner listener is installed through super, because this class overrides
        // setOnScrollListener to only store the client's listener; otherwise a client call would
        // replace the auto load logic.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total counts the footer too. With first 12, visible 8 and total 20, the end is
                // reached and a load starts. Only the loading flag stops further calls while the
                // bottom stays in view.
                if (autoLoadOnBottom && onBottomStyle && !loading && total > 0 && first + visible >= total
                        && onBottomListener != null) {
                    onBottomListener.onClick(footer);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private OnScrollListener scrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The client's listener is stored and called after the auto load check; it never replaces
        // the inner listener.
        scrollListener = listener;
    }

    /** Pull-down refresh look; this list has none. */
    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    /** Shows the load-more footer. */
    public void setOnBottomStyle(boolean onBottomStyle) {
        // This guard keeps the footer from being added twice or removed when it was never added.
        if (this.onBottomStyle == onBottomStyle) {
            return;
        }
        this.onBottomStyle = onBottomStyle;
        if (onBottomStyle) {
            // The footer is added as not selectable, so list selection skips it; clicks still
            // reach its own listener.
            addFooterView(footer, null, false);
        } else {
            removeFooterView(footer);
        }
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setFooterDefaultText(String text) {
        footerDefaultText = text;
        // While a page loads, only the stored text changes; finishLoading shows it later.
        if (!loading) {
            footer.setText(text);
        }
    }

    public void setFooterNoMoreText(String text) {
        footerNoMoreText = text;
    }

    public void setOnBottomListener(View.OnClickListener listener) {
        onBottomListener = listener;
    }

    public View getFooterView() {
        return footer;
    }

    public void startLoading() {
        loading = true;
        footer.setEnabled(false);
    }

    public void onBottomBegin() {
        startLoading();
    }

    public void finishLoading() {
        loading = false;
        footer.setEnabled(true);
        // Every finished load puts the default text back on the footer.
        footer.setText(footerDefaultText);
    }

    public void onBottomComplete() {
        finishLoading();
    }
}

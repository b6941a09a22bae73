/*
 * A top bar built entirely in code, with no layout file, so XML attributes reach only the
 * RelativeLayout itself. A back tap goes to onBackClick, which prefers a listener set through
 * setOnBackClickListener. Otherwise it finishes the hosting activity when the context is one.
 * Subclasses add views to the same layout and may reroute setOnTitleClickListener.
 */
package com.smart.scan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.scan.library.util.DensityUtil;

/**
 * A screen's top bar: a back button on the left and the title in the middle. Back finishes the
 * activity unless a listener is set.
 */
public class TitleBar extends RelativeLayout {
    private final TextView backView;
    private final TextView titleView;
    /**
     * Null means a back tap finishes the activity.
     */
    private OnClickListener backClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The back button is a 48dp square touch target.
        int size = DensityUtil.dp2px(context, 48);
        backView = new TextView(context);
        backView.setText("<");
        backView.setGravity(Gravity.CENTER);
        backView.setTextColor(Color.DKGRAY);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(CENTER_VERTICAL);
        // ALIGN_PARENT_START puts the button on the leading edge, so it moves to the right in
        // right-to-left layouts.
        backParams.addRule(ALIGN_PARENT_START);
        addView(backView, backParams);
        // The method reference reads backClickListener at click time, so a listener set later
        // still takes effect.
        backView.setOnClickListener(this::onBackClick);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than on the space beside the back button.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    private void onBackClick(View v) {
        if (backClickListener != null) {
            // A set listener replaces finishing entirely; it has to close the screen itself if
            // that is wanted.
            backClickListener.onClick(v);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }
}

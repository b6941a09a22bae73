/*
 * Adds a close label, hidden at first, placed just after the back button. showCloseButton reveals
 * it, and a tap on it finishes the hosting activity whatever the back listener does.
 * setOnTitleClickListener is rerouted to the back listener, so a listener meant for the title
 * handles back taps instead.
 */
package com.smart.scan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.smart.scan.library.util.DensityUtil;

/**
 * The web page's title bar: back (the title click listener), and a close button shown once the
 * page has navigated within itself, which closes the screen at once.
 */
public class TitleBarWithClose extends TitleBar {
    private final TextView closeView;

    public TitleBarWithClose(Context context) {
        this(context, null);
    }

    public TitleBarWithClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.dp2px(context, 48);
        closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.DKGRAY);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_VERTICAL);
        // A start margin of one button width puts it directly after the back button, since both
        // align to the start edge.
        params.setMarginStart(size);
        params.addRule(ALIGN_PARENT_START);
        addView(closeView, params);
        closeView.setOnClickListener(v -> {
            // Closing does not go through the back listener, so it works even when back is taken
            // over.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    @Override
    public void setOnTitleClickListener(OnClickListener listener) {
        // The title itself gets no click handler here.
        setOnBackClickListener(listener);
    }

    public void showCloseButton() {
        closeView.setVisibility(View.VISIBLE);
    }
}

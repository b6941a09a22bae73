/*
 * A dialog with a title, content text and a single button, configured through chained setters
 * before it is shown. The setters only store values; onCreate inflates dialog_one_button at a 320
 * dp width, binds the views, and copies the stored values into them once. Values set after the
 * dialog has been created are therefore not shown until it is created again. Clicking the button
 * dismisses the dialog and then notifies the optional ClickListener.
 */
package com.smart.scan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.utils.DebounceUtils;

public class OneButtonDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    private String buttonText;
    private String content;
    private String title;
    private boolean centered;
    private ClickListener clickListener;

    public OneButtonDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Common);
    }

    public OneButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OneButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is inflated without a parent, so the width and height here come from
        // the LayoutParams given in this call rather than from the layout's root.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_button, null), new ViewGroup
                .LayoutParams(DensityUtil.dp2px(getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        applyContent();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        buttonView = findViewById(R.id.tv_button);

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DebounceUtils.isNotFastClick filters out rapid repeat taps. The dialog is
                // dismissed before the listener runs, so the callback sees a dialog that is
                // already closing.
                if (view != null && DebounceUtils.isNotFastClick()) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onButtonClicked(OneButtonDialog.this);
                    }
                }
            }
        });
    }

    private void applyContent() {
        // An empty or null title falls back to the hint string resource.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.hint);
        } else {
            titleView.setText(title);
        }

        // Empty content leaves whatever text the layout's content view already holds.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // centered starts as false, so content is left-aligned unless setCentered(true) was
        // called.
        contentView.setGravity(centered ? Gravity.CENTER : Gravity.LEFT);

        // Without button text the button shows the sure string resource.
        if (TextUtils.isEmpty(buttonText)) {
            buttonView.setText(R.string.sure);
        } else {
            buttonView.setText(buttonText);
        }
    }

    public OneButtonDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public OneButtonDialog setButtonTextRes(int buttonTextRes) {
        // Resource setters resolve the string immediately through the dialog's context, storing
        // plain text just as setButtonText does.
        this.buttonText = getContext().getString(buttonTextRes);
        return this;
    }

    public OneButtonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public OneButtonDialog setContentRes(int content) {
        this.content = getContext().getString(content);
        return this;
    }

    public OneButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Default is false.
     */
    public OneButtonDialog setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public OneButtonDialog setTitleRes(int titleRes) {
        this.title = getContext().getString(titleRes);
        return this;
    }

    public OneButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface ClickListener {
        void onButtonClicked(OneButtonDialog dialog);
    }
}

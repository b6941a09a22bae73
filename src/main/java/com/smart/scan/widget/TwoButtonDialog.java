/*
 * A confirmation dialog with a title, a message and two buttons, set up through chained setters
 * before it is shown. The setters only store text and flags. onCreate inflates the layout, binds
 * the views and applies the stored values with fallbacks, so values set after the dialog was first
 * created never reach the views. A click on either button is debounced, dismisses the dialog and
 * then hands it to the matching listener, if one is set.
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

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    /**
     * False by default, which aligns the message to the left.
     */
    private boolean centered;
    private String contentText;
    private TextView contentView;
    private String negativeText;
    private TextView negativeButton;
    private String positiveText;
    private TextView positiveButton;
    private String titleText;
    private TextView titleView;

    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;

    public TwoButtonDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Common);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TwoButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    /**
     * Must run after setContentView, because the ids are looked up in the inflated layout; the
     * dialog itself listens for clicks on both buttons.
     */
    private void bindViews() {
        titleView = this.findViewById(R.id.tv_title);
        contentView = this.findViewById(R.id.tv_content);
        negativeButton = this.findViewById(R.id.tv_negative_button);
        positiveButton = this.findViewById(R.id.tv_positive_button);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    /**
     * A null or empty title or button text falls back to the hint, cancel or sure string, while an
     * empty message keeps whatever text the layout defines.
     */
    private void applyContent() {
        if (TextUtils.isEmpty(this.titleText)) {
            this.titleView.setText(R.string.hint);
        } else {
            titleView.setText(this.titleText);
        }
        if (!TextUtils.isEmpty(this.contentText)) {
            contentView.setText(this.contentText);
        }
        contentView.setGravity(this.centered ? Gravity.CENTER : Gravity.LEFT);
        if (TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setText(R.string.cancel);
        } else {
            this.negativeButton.setText(this.negativeText);
        }
        if (TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setText(R.string.sure);
        } else {
            this.positiveButton.setText(this.positiveText);
        }
    }

    /**
     * The resource is resolved at once through the dialog's context and stored as a string; the
     * other int overloads work the same way.
     */
    public TwoButtonDialog setContent(int stringRes) {
        this.contentText = this.getContext().getString(stringRes);
        return this;
    }

    public TwoButtonDialog setContent(String string) {
        this.contentText = string;
        return this;
    }

    public TwoButtonDialog setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public TwoButtonDialog setNegativeText(int stringRes) {
        this.negativeText = this.getContext().getString(stringRes);
        return this;
    }

    public TwoButtonDialog setNegativeText(String string) {
        this.negativeText = string;
        return this;
    }

    public TwoButtonDialog setPositiveText(int stringRes) {
        this.positiveText = this.getContext().getString(stringRes);
        return this;
    }

    public TwoButtonDialog setPositiveText(String string) {
        this.positiveText = string;
        return this;
    }

    public TwoButtonDialog setTitleText(int stringRes) {
        this.titleText = this.getContext().getString(stringRes);
        return this;
    }

    public TwoButtonDialog setTitleText(String string) {
        this.titleText = string;
        return this;
    }

    public TwoButtonDialog setNegativeClickListener(NegativeClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public TwoButtonDialog setPositiveClickListener(PositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks that DebounceUtils reports as too quick are ignored, as are clicks on any other
        // view.
        if (v != null && DebounceUtils.isNotFastClick()) {
            int id = v.getId();
            if (id == R.id.tv_negative_button) {
                // The dialog is dismissed before the listener runs, so the listener always
                // receives an already dismissed dialog.
                this.dismiss();
                if (this.negativeListener != null) {
                    this.negativeListener.onButtonClicked(this);
                }
            } else if (id == R.id.tv_positive_button) {
                this.dismiss();
                if (this.positiveListener != null) {
                    this.positiveListener.onButtonClicked(this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ctn = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_two_button, null);
        // The content is 320 dp wide, converted to pixels for the current density, and as tall as
        // its content.
        setContentView(ctn, new ViewGroup.LayoutParams(DensityUtil.dp2px(this.getContext(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bindViews();
        this.applyContent();
    }

    /**
     * Both listener types receive the dialog whose button was clicked.
     */
    public interface PositiveClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }

    public interface NegativeClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }
}

/*
 * Fills the shared simple layout with fixed exit and agree button words. If a PrivacyDialogConfig
 * was set, it also shows that config's title and linked content. The content goes through
 * PrivacyTextBuilder.linkify, with the listener as the link handler when it implements
 * InnerPrivacyCallback. Button clicks reach the listener through AbstractPmsDialog.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.smart.scan.R;

import config.PrivacyDialogConfig;
import richtext.PrivacyTextBuilder;

/**
 * The second privacy dialog, shown after a disagree: agree once more, or leave.
 */
public class PmsPrivacyWarningDialog extends AbstractPmsDialog {

    private PrivacyDialogConfig uiConfig;
    private View negativeButton;
    private View positiveButton;

    /**
     * Must be called before the view is created, because bindViews reads it only once.
     */
    public void setUIConfig(PrivacyDialogConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_simple;
    }

    @Override
    public void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        ((TextView) negativeButton).setText(R.string.pms_privacy_warning_exit);
        ((TextView) positiveButton).setText(R.string.pms_privacy_warning_agree);
        TextView titleView = view.findViewById(R.id.pms_title_tv);
        TextView contentView = view.findViewById(R.id.pms_content_tv);
        // Without a config, the title and content keep the layout's text and no links are made.
        // The two button words above are still applied.
        if (uiConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(uiConfig.title)) {
            titleView.setText(uiConfig.title);
        }
        // This is looked up at bind time, not stored, so only the listener present when the view
        // is created handles links.
        InnerPrivacyCallback links = listener instanceof InnerPrivacyCallback ? (InnerPrivacyCallback) listener : null;
        // A null text becomes an empty string, so linkify always receives a non-null value.
        CharSequence text = uiConfig.text == null ? "" : uiConfig.text;
        contentView.setText(PrivacyTextBuilder.linkify(text, uiConfig, links));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

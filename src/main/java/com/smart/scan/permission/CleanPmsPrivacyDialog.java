/*
 * Privacy dialog from the permission SDK whose content text is rebuilt, with its first occurrence
 * of a chosen string in bold. bindViews lets the superclass bind first, and reads the displayed
 * text only to find where the highlight starts. It then replaces that text with a spannable built
 * from pms_privacy_content, the UI config and the inherited link callback. Any exception during
 * this is swallowed.
 */
package com.smart.scan.permission;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.PrivacyDialogConfig;

import richtext.PrivacyTextBuilder;

import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.smart.scan.R;

import org.jetbrains.annotations.NotNull;

public class CleanPmsPrivacyDialog extends PmsPrivacyDialog {

    private String highlightText = null;
    private PrivacyDialogConfig privacyUIConfig;

    @Override
    public void bindViews(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.bindViews(view, savedInstanceState);

        if (view == null) {
            return;
        }
        CharSequence contentText;
        String contentTextStr;
        TextView contentTextView = view.findViewById(R.id.pms_privacy_content_tv);
        if (contentTextView == null) {
            return;
        }
        try {
            // With no highlight text set, the superclass's content is left exactly as bound.
            if (!TextUtils.isEmpty(highlightText)) {
                contentText = contentTextView.getText();
                if (contentText == null) {
                    return;
                } else {
                    contentTextStr = contentText.toString();
                    if (TextUtils.isEmpty(contentTextStr)) {
                        return;
                    }
                    // The index comes from the displayed text but is applied to the freshly built
                    // spannable, so the two texts must match up to the highlight. For example,
                    // "terms" found at index 12 bolds characters 12 to 17, exclusive.
                    int highlightTextStartIdx = contentTextStr.indexOf(highlightText);
                    SpannableStringBuilder builder = PrivacyTextBuilder.buildSpannable(getContext(),
                            R.string.pms_privacy_content, privacyUIConfig, linkCallback);
                    // If the highlight is not found, the rebuilt text is still set, just without
                    // bold.
                    if (highlightTextStartIdx != -1) {
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range
                        // out of the bold span.
                        builder.setSpan(styleSpan, highlightTextStartIdx, highlightTextStartIdx + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentTextView.setText(builder);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Must be set before the superclass calls bindViews; later changes are not applied.
     */
    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    /**
     * Passed to PrivacyTextBuilder on each bind; like the highlight, it must be set before
     * bindViews to take effect.
     */
    public void setPrivacyUIConfig(PrivacyDialogConfig privacyUIConfig) {
        this.privacyUIConfig = privacyUIConfig;
    }
}

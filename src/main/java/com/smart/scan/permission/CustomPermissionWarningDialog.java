/*
 * Permission warning dialog for the permission SDK with its own layout. bindViews caches the
 * title, content, background image and both button views, then copies the DialogInfo config onto
 * them. The button getters return the cached views, so they are null until bindViews has run.
 */
package com.smart.scan.permission;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.DialogInfo;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.R;

/**
 * The layout comes from getLayoutId(). getNegativeButton() and getPositiveButton() return the two
 * buttons.
 */
public class CustomPermissionWarningDialog extends AbstractPmsDialog {
    private TextView titleView;
    private TextView warningContentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView backgroundImage;
    private DialogInfo config;

    /**
     * A field is copied only when non-empty or non-null, so layout defaults remain for missing
     * values. Title and background views are null-checked, but the content and positive button
     * views are used directly, so the layout must contain those two ids.
     */
    private void bindData() {
        if (config != null) {
            if (!TextUtils.isEmpty(config.title)) {
                if (titleView != null) {
                    titleView.setText(config.title);
                }

            }
            if (!TextUtils.isEmpty(config.content)) {
                warningContentView.setText(config.content);
            }


            Drawable image = config.backgroundImage;
            if (image != null) {
                if (backgroundImage != null) {
                    backgroundImage.setImageDrawable(image);
                }
            }
            // Only the positive button's text is configurable; the negative button keeps its
            // layout text.
            if (!TextUtils.isEmpty(config.buttonText)) {
                positiveButton.setText(config.buttonText);
            }
        }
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
        return R.layout.layout_custom_permission_warning_dialog;
    }

    @Override
    public void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        warningContentView = view.findViewById(R.id.pms_warning_content_tv);
        positiveButton = view.findViewById(R.id.pms_runtime_warning_positive_btn);
        negativeButton = view.findViewById(R.id.pms_runtime_warning_negative_btn);
        backgroundImage = view.findViewById(R.id.pms_warning_bg_iv);

        // Called after every lookup, because it writes into the views just found.
        bindData();
    }

    /**
     * Takes effect only when called before bindViews runs.
     */
    public void setConfig(DialogInfo config) {
        this.config = config;
    }
}

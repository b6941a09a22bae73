/*
 * Shows a DialogInfo in the shared simple layout. The positive button first gets positiveText(),
 * which subclasses may override, and then the info's own title, content and button word. The info
 * passed through setDialogInfo takes precedence over the inherited dialogInfo field. Each text
 * falls back through alternative fields when the preferred one is empty.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.scan.R;

import config.DialogInfo;

/**
 * The SDK's explanation shown before the system permission request.
 */
public class PmsWarningDialog extends AbstractPmsDialog {

    private int type;
    private DialogInfo info;
    private View negativeButton;
    private View positiveButton;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must be set before the view is created, because bindViews reads it only once.
     */
    public void setDialogInfo(DialogInfo info) {
        this.info = info;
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

    /** The positive button's word when the dialog info gives none. */
    protected int positiveText() {
        return R.string.pms_warning_positive;
    }

    @Override
    public void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        ((TextView) positiveButton).setText(positiveText());
        // With neither info set, the title and content keep the layout's text and only the default
        // button word appears.
        DialogInfo shown = info != null ? info : dialogInfo;
        if (shown == null) {
            return;
        }
        TextView titleView = view.findViewById(R.id.pms_title_tv);
        TextView contentView = view.findViewById(R.id.pms_content_tv);
        // A non-empty title wins. Otherwise dialogTitle is shown, even if it is empty too.
        titleView.setText(!TextUtils.isEmpty(shown.title) ? shown.title : shown.dialogTitle);
        // The choice has three steps: subtitle, then content, then message. For example, an empty
        // subtitle with content "Camera" shows "Camera"; if both are empty, message is shown.
        String content = !TextUtils.isEmpty(shown.subtitle) ? shown.subtitle : shown.content;
        contentView.setText(!TextUtils.isEmpty(content) ? content : shown.message);
        // Replaces the positiveText() word only when non-empty.
        if (!TextUtils.isEmpty(shown.buttonText)) {
            ((TextView) positiveButton).setText(shown.buttonText);
        }
    }
}

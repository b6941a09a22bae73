package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.smart.scan.R;

import app.model.PermissionEntry;
import config.PrivacyDialogConfig;
import richtext.PrivacyTextBuilder;

/**
 * The privacy dialog: the policy text, the permissions the app asks for, the linked documents and
 * agree/disagree buttons.
 */
public class PmsPrivacyDialog extends AbstractPmsDialog {

    /** The listener as the link handler of the content text; set when the views are bound. */
    protected InnerPrivacyCallback linkCallback;

    protected PrivacyConfig privacyConfig;

    private View negativeButton;
    private View positiveButton;

    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    public void setConfig(PrivacyConfig privacyConfig) {
        setPrivacyConfig(privacyConfig);
    }

    protected PrivacyDialogConfig uiConfig() {
        return privacyConfig != null ? privacyConfig.privacyUIConfig : null;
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
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        linkCallback = listener instanceof InnerPrivacyCallback ? (InnerPrivacyCallback) listener : null;
        // linkCallback is captured once, above. A listener set later still gets button clicks but
        // is never used for link clicks.
        negativeButton = view.findViewById(R.id.pms_privacy_negative_btn);
        positiveButton = view.findViewById(R.id.pms_privacy_positive_btn);
        PrivacyDialogConfig config = uiConfig();
        TextView titleView = view.findViewById(R.id.pms_privacy_title_tv);
        TextView textView = view.findViewById(R.id.pms_privacy_text_tv);
        TextView contentView = view.findViewById(R.id.pms_privacy_content_tv);
        // The text is built before the null check, so the linked content appears even without a
        // config. Both config and linkCallback may be null here.
        contentView.setText(PrivacyTextBuilder.buildSpannable(getContext(), R.string.pms_privacy_content, config, linkCallback));
        // Without LinkMovementMethod, the clickable spans in the text would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (config == null) {
            return;
        }
        // An empty or null value keeps whatever the layout defines; the same rule applies to each
        // field below.
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setText(config.title);
        }
        if (!TextUtils.isEmpty(config.text)) {
            textView.setText(config.text);
        }
        if (!TextUtils.isEmpty(config.agreeText)) {
            ((TextView) positiveButton).setText(config.agreeText);
        }
        if (!TextUtils.isEmpty(config.disagreeText)) {
            ((TextView) negativeButton).setText(config.disagreeText);
        }
        LinearLayout entriesView = view.findViewById(R.id.pms_privacy_entries_ll);
        // Rows are appended after whatever the container already holds. A null entries list adds
        // none.
        if (config.entries != null) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            for (PermissionEntry entry : config.entries) {
                // The row is inflated without attaching, so that it is added only once, below,
                // with the params built here.
                View item = inflater.inflate(R.layout.pms_item_privacy_entry, entriesView, false);
                ((ImageView) item.findViewById(R.id.pms_entry_icon_iv)).setImageDrawable(entry.icon);
                ((TextView) item.findViewById(R.id.pms_entry_name_tv)).setText(entry.name);
                ((TextView) item.findViewById(R.id.pms_entry_desc_tv)).setText(entry.description);
                // Each row spans the full width. The margins apply to every row and do not merge
                // in a LinearLayout, so 8 px top and 8 px bottom leave 16 px between neighbouring
                // rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = config.marginTop;
                params.bottomMargin = config.marginBottom;
                entriesView.addView(item, params);
            }
        }
    }
}

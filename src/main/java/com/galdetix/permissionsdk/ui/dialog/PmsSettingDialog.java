/*
 * Only the default positive word changes. A non-empty buttonText in the dialog info still replaces
 * it, because bindViews applies that afterwards.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.smart.scan.R;

/**
 * The SDK's prompt to open the system settings for a refused permission: the warning dialog with
 * the settings button's word.
 */
public class PmsSettingDialog extends PmsWarningDialog {

    @Override
    protected int positiveText() {
        return R.string.pms_setting_positive;
    }
}

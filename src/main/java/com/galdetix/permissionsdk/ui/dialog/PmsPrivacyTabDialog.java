package com.galdetix.permissionsdk.ui.dialog;

/**
 * The privacy dialog in its tab form; it shows the same content as PmsPrivacyDialog.
 */
public class PmsPrivacyTabDialog extends PmsPrivacyDialog {
}

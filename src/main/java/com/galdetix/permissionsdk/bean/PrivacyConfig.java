/*
 * PmsPrivacyDialog reads only privacyUIConfig. If either the config or that field is null, the
 * dialog keeps its layout's own texts.
 */
package com.galdetix.permissionsdk.bean;

import config.PrivacyDialogConfig;

/**
 * The privacy dialog and its second "are you sure" dialog, and when to show them.
 */
public class PrivacyConfig {
    public PrivacyDialogConfig privacyUIConfig;
    public PrivacyDialogConfig privacyWarningUIConfig;
    public boolean userFromUpdateShow;
    public boolean forceShow;
}

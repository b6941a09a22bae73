/*
 * A plain holder of public mutable fields: strings and lists start null, ints 0 and closable
 * false. PrivacyTextBuilder uses the four document name fields both as format arguments and as the
 * text it searches for, so a name only becomes a link where it appears word for word.
 */
package config;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

import java.util.ArrayList;

import app.model.PermissionEntry;

/**
 * Texts of the privacy dialog: the policy text, the names of the linked documents, the permission
 * entries listed and the button texts. customDialog, when set, is shown instead of the SDK's own.
 */
public class PrivacyDialogConfig {
    public String title;
    public String text;
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String supplementText;
    public String teenagerText;
    public String privacySummaryText;
    public AbstractPmsDialog customDialog;
    public boolean closable;
    public ArrayList<PermissionEntry> entries;
    public String disagreeText;
    public String agreeText;
    public int marginTop;
    public int marginBottom;
}

/*
 * Bag of public string fields with no logic. Every field stays null until its reader assigns it,
 * so users must expect null for any text never filled.
 */
package com.smart.scan.permission;

/**
 * Texts of the privacy policy dialog, read from resources by PermissionUtil.
 */
public class PolicyInfo {
    public String title;
    public String text;
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String teenagerText;
    public String privacySummaryText;
    public String privacyPolicyLink;
    public String userAgreementLink;
    public String retentionText;
    public String appNameHolder;
    public String supplementText;
}

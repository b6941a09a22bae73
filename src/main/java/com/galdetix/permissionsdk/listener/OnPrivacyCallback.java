/*
 * Covers the same link and agreement events as InnerPrivacyCallback, but names the two buttons
 * agree and disagree and adds onError.
 */
package com.galdetix.permissionsdk.listener;

/**
 * What the user did in the privacy dialog.
 */
public interface OnPrivacyCallback {
    void onPrivacyAndProtocolAgreed();

    void onDisagreeClick();

    void onAgreeClick();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();

    void onError();
}

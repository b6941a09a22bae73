/*
 * Both privacy dialogs check whether their click listener also implements this interface. If it
 * does, it becomes the handler for the clickable links that PrivacyTextBuilder puts in the content
 * text.
 */
package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

/**
 * Clicks inside the privacy dialogs: the two buttons and the linked documents.
 */
public interface InnerPrivacyCallback extends OnConfirmClickListener {
    void onUserProtocolClick();

    void onPrivacyPolicyClick();

    void onPrivacySummaryClick();

    void onTeenagerProtocolClick();

    void onPrivacyAndProtocolAgreed();
}

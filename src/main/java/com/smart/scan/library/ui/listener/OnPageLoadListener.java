/*
 * Callbacks a web layout invokes on its host during page loading, title changes, errors and
 * deep-link handling. Two of them return values the layout consults, so an implementation decides
 * how deep links are allowed and which request headers are added.
 */
package com.smart.scan.library.ui.listener;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * Page events of a web layout.
 */
public interface OnPageLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedTitle(WebView view, String title);

    /**
     * Takes no arguments, unlike onReceivedHttpError, so implementations learn nothing about which
     * load failed.
     */
    void onReceivedError();

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * Whether a deep link to another app may be opened.
     */
    boolean isDeeplinkWhite(Intent intent);

    void onPageDeepLinkJump(String url);

    void onDeepLinkAppUninstall(String url);

    /**
     * Extra headers for loading url in the page, or null.
     */
    Map<String, String> getHeaderMap(String url);

    /**
     * The user has moved past the first page: a close control may show.
     */
    void showCloseView();
}

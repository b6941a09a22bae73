/*
 * Counts page loads so the listener learns when navigation has gone past the first page.
 * onPageStarted must be called for a load before its onPageFinished, since only the counter
 * decides.
 */
package com.smart.scan.library.util;

import android.webkit.WebView;

import com.smart.scan.library.ui.listener.OnPageLoadListener;

/**
 * Counts the pages a web layout loads; once a second page finished, the listener may show a close
 * control.
 */
public class WebPageHelper {

    private OnPageLoadListener listener;
    /**
     * Never reset, so once it passes one, every later finish calls showCloseView again.
     */
    private int startedPages;

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.listener = listener;
    }

    public void onPageStarted() {
        startedPages++;
    }

    public void onPageFinished(String url) {
        // Example: the first page starts (count 1) and finishes, and nothing happens; a link then
        // starts (count 2) and finishes, and the listener is told.
        if (startedPages > 1 && listener != null) {
            listener.showCloseView();
        }
    }

    public boolean canGoBack(WebView webView) {
        return webView.canGoBack();
    }
}

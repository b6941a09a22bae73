/*
 * Applies one shared set of WebView settings in place, on the instance passed in.
 */
package com.smart.scan.library.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * Settings the app's H5 pages need: JavaScript, DOM storage and page-width layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lets the page's viewport tag set the layout width,
        // and zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}

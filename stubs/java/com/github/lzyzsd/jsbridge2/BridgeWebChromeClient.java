// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge2): the chrome client bound to a bridge web view.
package com.github.lzyzsd.jsbridge2;

import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {
    protected final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }
}

/*
 * Returns a user-agent string that is never null. It tries the system WebView default first and
 * falls back to the JVM's http.agent property, or to empty text when that is unset too.
 */
package com.smart.scan.library.util;

import android.webkit.WebSettings;

public class UserAgentUtil {

    /**
     * The system WebView's user agent, or the HTTP agent property where no WebView is there.
     */
    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(ChannelUtil.getContext());
        } catch (Throwable e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }
}

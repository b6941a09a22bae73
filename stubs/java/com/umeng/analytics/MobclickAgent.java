// Stand-in for Umeng's analytics agent (the SDK can't be had here): keeps the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageMode = PageMode.AUTO;

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

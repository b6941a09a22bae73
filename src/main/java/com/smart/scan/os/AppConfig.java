/*
 * Holds app-wide constants and string-resource values. Most resource values are read once through
 * AppContext when the class is first initialized, so AppContext.setApplication must have run
 * before anything touches this class. ScanApplication does this in attachBaseContext. The three
 * getters ask EnvSwitcher on each call whether the "usercenterSDK" project is online, and return
 * the production or the _test variant of a user-center resource.
 */
package com.smart.scan.os;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.R;

public class AppConfig {
    public static final String appPackage = "com.scan.miao";
    /**
     * Feeds the debug switches for HTTP, the permission SDK, the logger, statistics and Umeng in
     * ScanApplication and SdkInitializer.
     */
    public static final boolean debugEnabled = false;
    public static final String blankValue = "";
    /**
     * Resolved at class load, not on each access, so a later resource or locale change is not
     * reflected here.
     */
    public static final String appName = AppContext.getContext().getString(R.string.app_name);
    public static final String umengAppKey = AppContext.getContext().getString(R.string.umeng_key);
    public static final String umengMessageSecret = AppContext.getContext().getString(R.string.umeng_message_secret);

    public static final boolean isTestEnv = false;

    public static final String accountMid = AppContext.getContext().getString(R.string.account_mid);
    public static final String feedbackAppId = AppContext.getContext().getString(R.string.feedback_app_id);
    public static final String feedbackKey = AppContext.getContext().getString(R.string.feedback_key);
    public static final String wxAppId = AppContext.getContext().getString(R.string.wx_app_id);

    /**
     * Nothing is cached: each call re-queries EnvSwitcher, returning account_uc_aes_iv when online
     * and account_uc_aes_iv_test otherwise.
     */
    public static String getUcAesIv() {
        boolean isOnline = EnvSwitcher.isOnline(
                EnvSwitcher.getProjectEnv("usercenterSDK")
        );
        return isOnline ? AppContext.getContext().getString(R.string.account_uc_aes_iv) : AppContext.getContext().getString(R.string.account_uc_aes_iv_test);
    }

    public static String getUcAes() {
        boolean isOnline = EnvSwitcher.isOnline(
                EnvSwitcher.getProjectEnv("usercenterSDK")
        );
        return isOnline ? AppContext.getContext().getString(R.string.account_uc_aes) : AppContext.getContext().getString(R.string.account_uc_aes_test);
    }

    public static String getUcKey() {
        boolean isOnline = EnvSwitcher.isOnline(
                EnvSwitcher.getProjectEnv("usercenterSDK")
        );
        return isOnline ? AppContext.getContext().getString(R.string.account_uc_key) : AppContext.getContext().getString(R.string.account_uc_key_test);
    }
}

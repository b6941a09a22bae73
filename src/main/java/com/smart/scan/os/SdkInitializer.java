/*
 * Groups the third-party setup steps that ScanApplication runs in onCreate. Preferences and the
 * permission SDK are set up unconditionally. Statistics, full Umeng, the account manager and
 * PassIdHelper start only when PrivacyAgreementHelper reports consent. Channel values come from
 * ChannelUtil, which relies on ChannelUtil.init having run in attachBaseContext.
 */
package com.smart.scan.os;

import android.app.Application;
import android.content.Context;

import com.galdetix.epermission.EPermission;
import log.Logger;
import com.smart.scan.account.AccountManager;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.utils.PassIdHelper;
import com.statistic2345.WlbConfigure;
import com.statistic2345.WlbStatistic;
import com.statistic2345.internal.bean.BeanPrivacy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashSet;

import privacy.PrivacyAgreementHelper;

public class SdkInitializer {

    private static void initUtils(Application application) {
        PassIdHelper.init(application);
    }

    public static void initPreferences(Application application) {
        PreferenceUtil.init(application);
    }

    /**
     * 权限处理SDK
     */
    public static void initPermissionSdk(final Application application) {
        // A null application returns without configuring any permission or logger setting.
        if (application == null) {
            return;
        }
        EPermission.setDebug(AppConfig.debugEnabled);
        EPermission.setStatistic(false);
        Logger.setDebug(AppConfig.debugEnabled);
        // 绑定全局Application
        EPermission.init(application);
    }

    public static void initAnalyticsSdks(Application application) {
        // Consent is checked once, when this method runs; nothing here re-checks it if consent is
        // given later.
        boolean agreePolicy = PrivacyAgreementHelper.isAgreed();
        if (agreePolicy) {
            initWlbStatistic(application);
            initUmeng(application);
            AccountManager.getInstance().ensureInit();
            initUtils(application);
        }
    }

    public static void initWlbStatistic(Application application) {
        WlbConfigure.setDebugEnable(AppConfig.debugEnabled);
        WlbConfigure.setMainChannel(ChannelUtil.getChannel());
        // Process monitoring is on, while third-app traffic, virtual-APK and cheat-install checks
        // are off.
        WlbConfigure.setProcessMonitorEnable(true);
        WlbConfigure.setThirdAppsTrafficDataEnable(false);
        WlbConfigure.setCheckVirtualApkEnable(false);
        WlbConfigure.setCheatInstallApkDataEnable(false);
        WlbConfigure.setAppArriveIntervalHours(2);
        WlbConfigure.setPrivacyConfig(BeanPrivacy.newBuilder().setUserFromUpdateShow(true).setForceShow(false).build());
        WlbConfigure.setActivityBlackList(new HashSet<>());
        WlbConfigure.setCheckPermissionBeforeCreateUid(false);
        WlbStatistic.init(application);
    }

    public static void initUmeng(Context context) {
        // Full init with the app key, the ChannelUtil channel, phone device type and the message
        // secret; it is called only from initAnalyticsSdks after consent.
        UMConfigure.init(
                context,
                AppConfig.umengAppKey,
                ChannelUtil.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                AppConfig.umengMessageSecret
        );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // The log switch is applied after init, so any logging during init itself is not covered
        // by it.
        UMConfigure.setLogEnabled(AppConfig.debugEnabled);
    }

    public static void preInitUmeng() {
        // Uses the same key and channel as initUmeng but no message secret, and needs no consent
        // check.
        UMConfigure.preInit(AppContext.getContext(), AppConfig.umengAppKey, ChannelUtil.getChannel());
    }
}

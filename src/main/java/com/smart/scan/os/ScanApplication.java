/*
 * Application entry point that wires startup for the React Native host and the app's SDKs.
 * attachBaseContext runs first: it installs MultiDex, registers this instance with AppContext, and
 * configures ChannelUtil and AppGlobals from AppConfig. onCreate runs the SDK chain only in the
 * main process; other processes do nothing more. If the security library fails to load, the chain
 * returns at once and every later SDK is left uninitialized.
 */
package com.smart.scan.os;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import app.state.AppGlobals;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.library.http.ApiHost;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.http.ServiceFactory;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.EnvConfig;
import com.smart.scan.os.crash.CrashInterceptor;
import com.smart.scan.rn.AppReactNativeHost;
import com.smart.scan.utils.ARouterUtils;

import java.lang.reflect.Method;

import app.security.SecurityLoader;

public class ScanApplication extends Application implements ReactApplication {
    private final ReactNativeHost reactNativeHost;

    public ScanApplication() {
        this.reactNativeHost = new AppReactNativeHost(this);
    }

    private void initHttpConfig() {
        ServiceFactory.setDebug(AppConfig.debugEnabled);
    }

    private void configureAppState() {
        AppGlobals.currentTag = AppConfig.appName;
        AppGlobals.cleanMode = false;
    }

    private void configureUtilLibrary() {
        ChannelUtil.init(this);
        ChannelUtil.setAppPackage(AppConfig.appPackage);
        ChannelUtil.setVersion("1.0.0");
        // The timeout is 10 * 1000 = 10,000.
        ChannelUtil.setTimeout(10 * 1000);
        ChannelUtil.setProduct("miaomiao");
        ChannelUtil.setAppName(AppConfig.appName);
        ChannelUtil.setDefaultChannel("gf_default");
    }

    private void initSdks() {
        SecurityLoader.init();
        // An early return here also skips SoLoader, the looper guard, HTTP config, preferences and
        // everything after them.
        if (!SecurityLoader.loadSecurityLibrary()) {
            return;
        }
        SoLoader.init(this, false);
        // The guard is posted to the main looper, so it starts only after the current message,
        // which includes this onCreate, finishes.
        CrashInterceptor.installLooperGuard();
        hookClipboardManager();
        initHttpConfig();
        SdkInitializer.initPreferences(this);
        SdkInitializer.initPermissionSdk(this);
        ApiHost.setEnv("");
        // Returns at once; EnvSwitcher.init and the watchdog change run on an IO thread alongside
        // the steps below.
        RuntimeTuner.launchAsync();
        // The Umeng preInit runs unconditionally, while the full Umeng init inside
        // initAnalyticsSdks waits for privacy consent.
        SdkInitializer.preInitUmeng();
        SdkInitializer.initAnalyticsSdks(this);
        RuntimeTuner.ensureInit();
        ARouterUtils.init(this);
        ScanResultManager.getInstance().init(this);
        EnvConfig.setDebugMode(AppConfig.debugEnabled, AppConfig.isTestEnv);
        VisibleObserver.init();
        // Copies the saved Scan-Ticket value into the common request parameters under the same
        // name.
        RequestParams.putCommonParam("Scan-Ticket", AccountPrefs.getString("Scan-Ticket"));
    }

    private void skipInit() {
        // ignore child process init
    }

    // Initializes ClipboardUIManager with the application context when the class exists
    private void hookClipboardManager() {
        // Any exception is swallowed, including the class or method not existing on this device.
        try {
            Class<?> c = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method method = c.getDeclaredMethod("getInstance", Context.class);
            method.invoke(null, this);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed straight after super.attachBaseContext and before other app code, so classes
        // in secondary dex files can load.
        MultiDex.install(base);
        // Must come before configureUtilLibrary and configureAppState, because both read
        // AppConfig, whose static fields resolve strings through AppContext.
        AppContext.setApplication(this);
        configureUtilLibrary();
        configureAppState();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PhoneUtil.isMainProcess()) {
            initSdks();
        } else {
            skipInit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }
}

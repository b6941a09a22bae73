// Stand-in for React Native's ReactNativeHost (the RN runtime can't run on the JVM): holds the app's settings for a JS runtime.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** One per host, made on first use from the packages and the bundle this host names. */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            String bundle = getJSBundleFile();
            if (bundle == null) {
                bundle = "assets://" + getBundleAssetName();
            }
            // getJSMainModuleName and getUseDeveloperSupport are never read here; the real host
            // passes both to its instance manager for developer mode.
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), bundle);
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}

// Stand-in for React Native's ReactActivityDelegate (the RN runtime can't run on the JVM): starts the named component with its launch options in a root view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private Bundle startedLaunchOptions;
    private ReactRootView rootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /** The launch options the component was started with (no JS engine runs it here). */
    public Bundle getStartedLaunchOptions() {
        return startedLaunchOptions;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        startedLaunchOptions = getLaunchOptions();
        rootView = new ReactRootView(activity);
        if (mainComponentName != null) {
            rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), mainComponentName, startedLaunchOptions);
        }
        // The root view is set even when no component is named; the real delegate sets it only
        // when it loads a named component.
        activity.setContentView(rootView);
    }

    protected void onDestroy() {
        if (rootView != null) {
            rootView.unmountReactApplication();
            rootView = null;
        }
    }
}

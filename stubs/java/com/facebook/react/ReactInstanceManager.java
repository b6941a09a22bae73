// Stand-in for React Native's ReactInstanceManager (the RN runtime can't run on the JVM): builds the context and native modules from the host's packages and names the JS bundle.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundle;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundle) {
        this.application = application;
        this.packages = packages == null ? new ArrayList<ReactPackage>() : packages;
        this.jsBundle = jsBundle;
    }

    /** The bundle the JS runtime would load: a file path, or "assets://" and the asset name. */
    public String getJSBundle() {
        return jsBundle;
    }

    /** Once per instance: a context, and every package's native modules registered in it. */
    public void createReactContextInBackground() {
        // The context is built synchronously here, and a second call just returns; the real
        // manager builds it on a background thread and fails an assertion on a second call.
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            List<NativeModule> modules = reactPackage.createNativeModules(context);
            if (modules != null) {
                for (NativeModule module : modules) {
                    context.addNativeModule(module);
                }
            }
        }
        currentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    void attachRootView(ReactRootView rootView) {
        attachedRootViews.add(rootView);
    }

    void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }
}

// Stand-in for React Native's DefaultReactNativeHost (the RN runtime can't run on the JVM): the plain host.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }
}

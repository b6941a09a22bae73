// Stand-in for React Native's ReactApplication (the RN runtime can't run on the JVM): members the app calls.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

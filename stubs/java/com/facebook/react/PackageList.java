// Stand-in for React Native's generated PackageList (the autolinked packages): this build autolinks none.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        // Empty here; the real generated list starts with MainReactPackage.
        return new ArrayList<>();
    }
}

/*
 * Configures the React Native host: JavaScript is loaded from the file path that UpdateContext
 * gives, with the packaged asset as fallback. The autolinked packages plus ScanReactPackage are
 * registered, and developer support is turned off.
 */
package com.smart.scan.rn

import android.app.Application
import cn.reactnative.modules.update.UpdateContext
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost

class AppReactNativeHost(application: Application) : DefaultReactNativeHost(application) {
    override fun getBundleAssetName(): String? {
        return "index.android.bundle"
    }

    /**
     * When this returns null, React Native loads the bundle named by getBundleAssetName from the
     * APK assets instead.
     */
    override fun getJSBundleFile(): String? {
        return UpdateContext.getBundleUrl(
            application
        )
    }

    override fun getPackages(): MutableList<ReactPackage>? {
        val packages = PackageList(this).packages

        // Packages that cannot be autolinked yet can be added manually here.

        // 添加扫描模块
        packages.add(ScanReactPackage)

        return packages
    }

    override fun getUseDeveloperSupport(): Boolean {
        return false
    }
}

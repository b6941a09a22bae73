/*
 * Supplies ScanModule as this package's only native module, with no view managers. It also keeps
 * the React context the module was created with, so EventEmitter can reach JavaScript; context
 * stays null until createNativeModules runs.
 */
package com.smart.scan.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

object ScanReactPackage : ReactPackage {

    var context: ReactApplicationContext? = null
        private set

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        context = reactContext
        val modules: MutableList<NativeModule> = ArrayList<NativeModule>()
        modules.add(ScanModule(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}

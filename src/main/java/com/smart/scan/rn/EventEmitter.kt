/*
 * Sends a named event with a string payload from native code to JavaScript through the device
 * event emitter. It uses the context that ScanReactPackage captured, so nothing is sent before
 * that package has created its modules.
 */
package com.smart.scan.rn

import android.text.TextUtils
import android.util.Log
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule

object EventEmitter {
    private const val TAG = "EventEmitter"

    @JvmStatic
    fun notifyPermissionFinished() {
        emitEvent("onRequestPhonePermissionFinish")
    }

    @JvmStatic
    fun emitEvent(eventName: String, params: String = "") {
        Log.d(TAG, "sendEventToRn: $eventName, $params")
        // An empty name is logged and then dropped.
        if (TextUtils.isEmpty(eventName)) {
            return
        }

        // Bridge exceptions are printed, not rethrown, so callers never fail because of an emit.
        try {
            val context: ReactContext? = ScanReactPackage.context
            if (context != null) {
                val jsModule =
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                if (jsModule != null) {
                    jsModule.emit(eventName, params)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

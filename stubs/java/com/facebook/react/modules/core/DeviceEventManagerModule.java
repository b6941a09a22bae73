// Stand-in for React Native's DeviceEventManagerModule (the RN runtime can't run on the JVM): the event emitter type.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}

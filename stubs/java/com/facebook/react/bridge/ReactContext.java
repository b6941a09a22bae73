// Stand-in for React Native's ReactContext (the RN runtime can't run on the JVM): the app context the modules see.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** The JS side's module of that type; with no JS runtime loaded there is none. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Always null in this stub, so emitting through it fails with a NullPointerException;
        // React Native returns the JS module, or throws IllegalStateException before its instance
        // is ready.
        return null;
    }

    /** Registers a package's module under its name, as the runtime does when it starts. */
    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    /** The native module JS reaches under that name, or null. */
    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }
}

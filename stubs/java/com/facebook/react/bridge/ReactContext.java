// Stand-in for React Native's ReactContext (the RN runtime can't run on the JVM): the app context the modules see.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    /** The JS side's module of that type; with no JS runtime loaded there is none. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return null;
    }
}

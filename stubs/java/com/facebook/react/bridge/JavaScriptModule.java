// Stand-in for React Native's JavaScriptModule (the RN runtime can't run on the JVM): marker of JS-side modules.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

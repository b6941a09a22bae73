/*
 * Stand-in for React Native's bridge array (com.facebook.react.bridge.WritableArray), which can't
 * run on the JVM: only the members the app calls.
 */
package com.facebook.react.bridge;

public interface WritableArray {
    void pushString(String value);
}

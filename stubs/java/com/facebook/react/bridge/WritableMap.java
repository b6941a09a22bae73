/*
 * Stand-in for React Native's bridge map (com.facebook.react.bridge.WritableMap), which can't run on
 * the JVM: only the members the app calls.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putArray(String key, WritableArray value);

    void putMap(String key, WritableMap value);

    HashMap<String, Object> toHashMap();
}

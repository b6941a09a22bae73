/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments, whose native maps can't run on
 * the JVM: maps and arrays held in plain Java collections.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static WritableArray createArray() {
        return new JavaArray();
    }

    private static class JavaMap extends HashMap<String, Object> implements WritableMap {
        public void putString(String key, String value) { put(key, value); }

        public void putInt(String key, int value) { put(key, value); }

        public void putDouble(String key, double value) { put(key, value); }

        public void putBoolean(String key, boolean value) { put(key, value); }

        public void putArray(String key, WritableArray value) { put(key, value); }

        public void putMap(String key, WritableMap value) { put(key, value); }

        public HashMap<String, Object> toHashMap() {
            HashMap<String, Object> copy = new HashMap<>();
            for (java.util.Map.Entry<String, Object> e : entrySet()) {
                Object v = e.getValue();
                // Maps nested inside arrays are left unconverted here; the real map's toHashMap
                // converts those too.
                copy.put(e.getKey(), v instanceof WritableMap ? ((WritableMap) v).toHashMap() : v);
            }
            return copy;
        }
    }

    private static class JavaArray extends ArrayList<Object> implements WritableArray {
        public void pushString(String value) { add(value); }
    }
}

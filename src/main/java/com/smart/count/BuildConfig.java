package com.smart.count;

/**
 * Compile-time constants, so code guarded by DEBUG is dropped from builds.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.smart.count";
    public static final String BUILD_TYPE = "release";
}

package com.smart.scan.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.smart.scan.lib";
  public static final String BUILD_TYPE = "release";
}

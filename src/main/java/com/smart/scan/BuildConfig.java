package com.smart.scan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.scan.miao";
  public static final String BUILD_TYPE = "release";
  public static final String APP_CODE = "miaomiao";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String FLAVOR = "gf_default";
  public static final boolean ENABLE_TEST_MODE = false;
  public static final String EXTRA_CHANNEL = "";
  public static final boolean ENABLE_ANALYTICS = true;
  public static final boolean ENABLE_CRASH_REPORT = true;
  public static final String SIGNATURE_DIGEST = "YOUR_SIGNATURE_DIGEST";
  public static final String PACKAGE_SALT = "mmsmb";
}

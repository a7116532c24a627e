package com.galdelor.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.demo.oaid200";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demoOaid200_multidex";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.0";
}

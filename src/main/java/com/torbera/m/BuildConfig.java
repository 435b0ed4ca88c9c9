package com.torbera.m;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbera.m";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "koLive";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "2.21.3";
  public static final String TARGET_AUTH_API_VERSION = "";
  public static final String TARGET_API_VERSION = "v4/";
  public static final String TARGET_COUNTY = "ko";
  public static final String TARGET_DEV_TYPE = "live";
}

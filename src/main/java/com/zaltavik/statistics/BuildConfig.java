package com.zaltavik.statistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavik.statistics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "foreign";
  public static final int VERSION_CODE = 40011;
  public static final String VERSION_NAME = "4.0.0.11";
  public static final boolean IMEI = false;
  public static final boolean GAID = true;
}

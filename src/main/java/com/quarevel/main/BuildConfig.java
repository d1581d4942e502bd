package com.quarevel.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarevel.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aQuareVel";
  public static final String APPNAME_QUAREVEL = "quarevel";
  public static final int VERSION_CODE = 30111;
  public static final String VERSION_NAME = "3.1.11";
}

package com.galvalix.common;

/**
 * Build flags of the shared library (a Gradle build writes this class; the Maven build keeps it
 * here).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galvalix.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean paypalTest = false;
  public static final boolean PiwikTest = false;
}

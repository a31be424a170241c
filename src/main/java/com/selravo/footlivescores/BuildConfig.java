package com.selravo.footlivescores;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selravo.footlivescores.france";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "forGoogleFrance";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.4";
}

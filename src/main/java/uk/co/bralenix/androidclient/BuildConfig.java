package uk.co.bralenix.androidclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uk.co.bralenix.androidclient";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 476;
  public static final String VERSION_NAME = "240409.8.3";
  public static final String GIT_HASH = "7cdf6ecb9";
}

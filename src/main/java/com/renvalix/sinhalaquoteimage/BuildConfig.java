package com.renvalix.sinhalaquoteimage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvalix.sinhalaquoteimage";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.15";
  public static final int VERSION_CODE = 15;
}

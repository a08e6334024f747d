package com.gg.gat.xxsg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gg.gat.xxsg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 908001;
  public static final String VERSION_NAME = "9.8.1";
}

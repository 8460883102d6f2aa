package com.quaveza.gcenter.sdk;

/**
 * 编译模块sdk的时候导出结构 {@link #DEBUG}
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaveza.gcenter.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 20007000;
  public static final String VERSION_NAME = "2.0.7.000";
}

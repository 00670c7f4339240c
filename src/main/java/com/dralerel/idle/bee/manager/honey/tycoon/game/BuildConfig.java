package com.dralerel.idle.bee.manager.honey.tycoon.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dralerel.idle.bee.manager.honey.tycoon.game";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.6.2";
  public static final int VERSION_CODE = 11;
}

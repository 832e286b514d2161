package com.rennevan.greek.lxx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

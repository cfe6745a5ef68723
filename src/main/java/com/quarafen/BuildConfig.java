package com.quarafen;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

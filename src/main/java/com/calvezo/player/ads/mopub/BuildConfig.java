package com.calvezo.player.ads.mopub;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

/*
 * Process-wide holder for one ExoPlayer cache; the nested class creates the single instance on
 * first access, and PlayerSourceFactory locks it while filling the field.
 */
package com.common.base.player;

public class CacheHolder {

  public com.google.android.exoplayer2.upstream.cache.Cache cache;

  public static class InstanceHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();
  }

  private CacheHolder() {
  }
}

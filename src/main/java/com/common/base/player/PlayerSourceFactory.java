/*
 * Builds the data-source factory that players read media through. Requests go to a video cache in
 * the app's cache directory, and misses fall through to HTTP or local sources. Three pieces of
 * state are process-wide: the user agent, the SimpleCache kept in CacheHolder, and the default
 * cookie handler. The cache is created under a lock on the holder, so every factory shares one
 * instance.
 */
package com.common.base.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class PlayerSourceFactory {
  public static final CookieManager cookieManager;

  static {
    cookieManager = new CookieManager();
    // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  /**
   * Computed from the first context that reaches the constructor, then reused by later instances.
   */
  public static String userAgent;
  public DataSource.Factory dataSourceFactory;

  public PlayerSourceFactory(Context context) {
    if (TextUtils.isEmpty(userAgent)) {
      userAgent = Util.getUserAgent(context, "livePlayer");
    }
    // The default factory routes http(s) URIs to the HTTP factory, and file, asset and content
    // URIs to local readers.
    DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(
        context, new DefaultHttpDataSourceFactory(userAgent, null));
    CacheHolder cacheHolder = CacheHolder.InstanceHolder.INSTANCE;
    Context applicationContext = context.getApplicationContext();
    Cache cache;
    // The video cache is created once and shared by all players
    synchronized (cacheHolder) {
      if (cacheHolder.cache == null) {
        File cacheDirectory = new File(applicationContext.getCacheDir(), "videocache");
        cacheHolder.cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor(), new ExoDatabaseProvider(applicationContext));
      }
      cache = cacheHolder.cache;
    }
    dataSourceFactory
        = new CacheDataSourceFactory(cache, defaultDataSourceFactory, new FileDataSource.Factory(), null, 2, null);
    // HttpURLConnection-based requests use CookieHandler.getDefault() to store and resend cookies;
    // the identity check keeps later constructions from replacing the handler again.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }
  }
}

package d.e.c.player;

import android.content.Context;
import android.text.TextUtils;

import d.h.b.b.m1.i0.d_2;
import d.h.b.b.m1.i0.q;
import d.h.b.b.m1.l;
import d.h.b.b.m1.s;
import d.h.b.b.m1.u;
import d.h.b.b.m1.w;
import d.h.b.b.n1.c0;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class PlayerSourceFactory {
  public static final CookieManager cookieManager;

  static {
    cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  public static String userAgent;
  public l.a_2 dataSourceFactory;

  public PlayerSourceFactory(Context context) {
    // The user agent is computed once and reused by every later factory.
    if (TextUtils.isEmpty(userAgent)) {
      userAgent = c0.t(context, "livePlayer");
    }
    s defaultDataSourceFactory = new s(
        context, new u(userAgent, null));
    CacheHolder cacheHolder = CacheHolder.InstanceHolder.INSTANCE;
    Context applicationContext = context.getApplicationContext();
    d.h.b.b.m1.i0.b_2 cache;
    // The video cache is created once and shared by all players
    synchronized (cacheHolder) {
      if (cacheHolder.cache == null) {
        File cacheDirectory = new File(applicationContext.getCacheDir(), "videocache");
        cacheHolder.cache = new d.h.b.b.m1.i0.s(cacheDirectory, new q(), new d.h.b.b.c1.c_2(applicationContext));
      }
      cache = cacheHolder.cache;
    }
    dataSourceFactory
        = new d_2(cache, defaultDataSourceFactory, new w.a_2(), null, 2, null);
    // Installs the shared cookie manager as the default handler only if something else is
    // installed.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }
  }
}

package d.e.c.player;

/**
 * Process-wide holder for the shared video cache; the nested class defers creation until first
 * use.
 */
public class CacheHolder {

  public d.h.b.b.m1.i0.b_2 cache;

  public static class InstanceHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();
  }

  private CacheHolder() {
  }
}

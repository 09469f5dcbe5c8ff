package app.ads.callback;

/**
 * Retries the rewarded load using the activity the manager already holds, so it can run without
 * one in hand.
 */
public final class RetryLoadTask implements Runnable {
    public final RewardedAdManager r;
    public RetryLoadTask(RewardedAdManager h) { r = h; }
    @Override public final void run() {
        r.createAdapterAndLoad(r.activity);
    }
}

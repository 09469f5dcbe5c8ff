/*
 * Runnable that retries a rewarded load, reading the manager from the holder only when it runs and
 * passing that manager's own activity.
 */
package app.ads.callback;

public final class RetryLoadTask implements Runnable {
    public final RewardedAdManager.AdActivityHostHolder appOpenHost;
    public RetryLoadTask(RewardedAdManager.AdActivityHostHolder h) { appOpenHost = h; }
    @Override public final void run() {
        RewardedAdManager r = appOpenHost.rewardedAdManager;
        r.createAdapterAndLoad(r.activity);
    }
}

package app.ads.callback;

/**
 * Held as a process-wide singleton through the lazy holder class.
 */
public class AdManager {
    public static class InstanceHolder {
        public static final AdManager INSTANCE = new AdManager();
    }

    /** Under this name too, for the callers that use it. */
    public static class Holder {
        public static final AdManager INSTANCE = InstanceHolder.INSTANCE;
    }

    public interface ManagerCallback {
        void refreshPage();

        /** The app-open flow calls this when it is done without showing an ad. */
        default void onFinish() {
            refreshPage();
        }
    }

    public boolean isShowing;
    public boolean isLoading;

    public ManagerCallback callback;

    public AppOpenManager appOpenManager;
}

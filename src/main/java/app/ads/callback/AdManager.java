package app.ads.callback;

/**
 * Held as a process-wide singleton through the lazy holder class.
 */
public class AdManager {
    public static class InstanceHolder {
        public static final AdManager INSTANCE = new AdManager();
    }

    public interface ManagerCallback {
        void refreshPage();
    }

    public boolean isShowing;
    public boolean isLoading;

    public ManagerCallback callback;

    public AppOpenManager appOpenManager;
}

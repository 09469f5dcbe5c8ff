/*
 * Groups the callback used to announce app foreground and background switches.
 */
package app.lifecycle;

public interface LifecycleListener {

    interface ForegroundListener {

        /**
         * @param isBackground false模式切换到前台 true模式切换到后台
         */
        void onForegroundChanged(boolean isBackground);
    }
}

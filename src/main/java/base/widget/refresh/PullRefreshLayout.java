package base.widget.refresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of a pulled-down list; it holds the callback of its owner, and is disabled when the
 * owner turns pull-down refresh off.
 */
public class PullRefreshLayout extends FrameLayout {
    /**
     * Set by the owner after construction; this class never calls it.
     */
    public PullRefreshCallback callback;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public interface PullRefreshCallback {
    }
}

package com.dalnera.story.video.downloader.instasaver.ui.rewarded;

import android.content.Context;

import com.dalnera.story.video.downloader.instasaver.R;

import app.belnoria.VipClickListener;
import app.belnoria.WatchAdClickListener;
import app.dialog.BaseDialog;

/**
 * Shown when the free batch downloads are used up: become VIP, or watch a rewarded ad for more.
 */
public class FreeCountBelnoRiaDialog extends BaseDialog {
    /**
     * Not set in the constructor; the caller assigns it.
     */
    public BelnoRiaListener listener;

    /** The VIP button calls onWatchAdClick and the watch-ad button onVipClick (every implementer agrees). */
    public interface BelnoRiaListener {
        void onWatchAdClick();

        void onVipClick();
    }

    public FreeCountBelnoRiaDialog(Context context) {
        super(context);
        // Set before the findViewById calls, which would otherwise find no views.
        setContentView(R.layout.dialog_free_count_tips);
        findViewById(R.id.tv_vip).setOnClickListener(new VipClickListener(this));
        findViewById(R.id.tv_watch_ad).setOnClickListener(new WatchAdClickListener(this));
    }
}

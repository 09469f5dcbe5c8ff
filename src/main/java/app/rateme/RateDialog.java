/*
 * Dialog fragment with a close icon, an animated rating bar and a rate-now button. The rated flag,
 * set by RateClickListener, decides in dismiss whether a rejection is reported. Both classes read
 * dismissListener as a RateDialogCallback.
 */
package app.rateme;

import android.os.Bundle;
import android.view.View;

import com.common.app_rate.MyRotationRatingBar;
import com.dalnera.story.video.downloader.instasaver.R;

import java.util.Objects;

import app.base.AppContext;
import com.common.base.analytics.AnalyticsUtils;
import com.common.base.dialog.BaseDialogFragment;

public class RateDialog extends BaseDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    // 评分不低于 minRating 时跳转商店，否则按回调的配置处理。
    public float minRating = 0F;

    public MyRotationRatingBar ratingBar;

    /**
     * False until the rate-now button is tapped; dismiss reads it.
     */
    public boolean rated;

    public interface DismissListener {
    }

    public DismissListener dismissListener;

    @Override
    public String getLogTag() {
        return "RageMeDialog";
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rate_me;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        (this.findView(R.id.iv_close)).setOnClickListener(new DismissClickListener(this));
        MyRotationRatingBar bar = (MyRotationRatingBar)this.findView(R.id.rb_ratingbar);
        this.ratingBar = bar;
        // Checked before its animationRunnable is read; RatingBarAnimationListener reposts the
        // same runnable while the rating stays empty.
        Objects.requireNonNull(bar);
        // 延迟启动评分条动画
        AppContext.mainHandler.postDelayed(bar.animationRunnable, 500L);
        this.ratingBar.setOnRatingChangeListener(NoOpRatingListener.INSTANCE);

        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // close icon or the rate-now flow.
        this.setCancelable(false);

        (this.findView(R.id.tv_rate_now)).setOnClickListener(new RateClickListener(this));
    }

    @Override
    public void dismiss() {
        if (!this.rated) {
            AnalyticsUtils.reportEvent("rate_dialog_rate_reject");
            DismissListener listener = this.dismissListener;
            if (listener != null) {
                Objects.requireNonNull((RateDialogCallback) listener);
            }
        }

        super.dismiss();
    }
}

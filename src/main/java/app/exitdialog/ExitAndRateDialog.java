/*
 * Exit prompt that offers to leave the app or rate it, with a native ad. The constructor builds
 * the ad view and starts loading it before any layout exists. onViewCreated wires the close, exit
 * and rate buttons to small listener classes, then shows the ad at once or after a remotely
 * configured delay through showAdTask. dismiss removes that task from the shared handler so a
 * delayed showNativeAd cannot run after the dialog closes.
 */
package app.exitdialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.mad.ads.MadNativeView;
import com.common.mad.ads.config.AdConfig;
import com.dalnera.story.video.downloader.instasaver.R;

import com.common.base.dialog.BaseDialogFragment;
import app.base.AppContext;
import app.base.Analytics;
import app.remoteconfig.RemoteConfig;
import ads.adapter.base.NativeAdapterBase;

public class ExitAndRateDialog extends BaseDialogFragment {
    public static final int DEFAULT_FLAG = 0;
    public FrameLayout adContainer;
    /**
     * One instance per dialog, so the same Runnable can be both posted to and removed from
     * AppContext.handler.
     */
    public final Runnable showAdTask = new ShowNativeAdTask(this);
    public MadNativeView adView;
    /**
     * Set by the host; ExitListener and RateNowListener skip their activity work when it is null.
     */
    public ExitDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.view_exit_and_rate_tips;
    }

    @Override
    public String getLogTag() {
        return "ExitAndRateTipsDialog";
    }

    public ExitAndRateDialog() {
        if (this.adView == null) {
            this.adView = new MadNativeView(AppContext.context);
            this.adView.setAdSize(NativeAdapterBase.NativeSize.Medium);
        }
        // The ad space comes from the remote "adConfig" object, with a fresh AdConfig passed as
        // the default when none is configured.
        if (this.adView.getAdSpace() == null) {
            RemoteConfig instance = RemoteConfig.InstanceHolder.instance;
            AdConfig adConfig = instance.getObject("adConfig", new AdConfig(), AdConfig.class);
            this.adView.setAdSpace(adConfig.getAdSpace("exit_navite_ad"));
        }
        this.adView.loadAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adContainer = (FrameLayout) findView(R.id.fl_ad_container);
        this.findView(R.id.iv_close).setOnClickListener(new CloseListener(this));
        this.findView(R.id.tv_exit_app).setOnClickListener(new ExitListener(this));
        TextView tvExitTips = (TextView) findView(R.id.tv_exit_tips);
        tvExitTips.setText(String.format(getString(R.string.format_exit_and_rate_tips), new Object[]{getString(R.string.app_name)}));
        findView(R.id.tv_rate_now).setOnClickListener(new RateNowListener(this));
        // The delay is in milliseconds and defaults to 400; zero or a negative value shows the ad
        // synchronously here.
        int adDelayTime = RemoteConfig.InstanceHolder.instance.getInt("exit_ad_delay", 400);
        if (adDelayTime > 0) {
            AppContext.handler.postDelayed(this.showAdTask, adDelayTime);
        } else {
            showNativeAd();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AppContext.handler.removeCallbacks(this.showAdTask);
    }

    public final void showNativeAd() {
        if (this.adView != null) {
            try {
                // move the preloaded ad view from any previous parent into this dialog
                ViewGroup vg = (ViewGroup) this.adView.getParent();
                if (vg != null) {
                    vg.removeView(this.adView);
                }
                // -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT for width and
                // WRAP_CONTENT for height.
                this.adContainer.addView(this.adView, -1, -2);
            } catch (Exception e) {
                Analytics.logException("showNativeAdImpl", e);
            }
        }
    }

    public interface ExitDialogListener {
    }
}

/*
 * Base screen for the downloader pages that sets up a rewarded ad, an interstitial ad and the VIP
 * dialog in onCreate, and tracks VIP state in a view model shared through the application. A login
 * dialog opens the login screen with request code 1, and onActivityResult turns its result into
 * onRewardGranted or finish(). Subclasses supply onLoadRequested, which RewardedAdCallback calls
 * after a reward, and onRewardGranted. PagePresenter connects each page's preview presenter to
 * these helpers. onCreate must run before any helper, because every ad and dialog field starts as
 * null.
 */
package lanvovex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.common.mad.ads.config.AdConfig;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.MyApp;
import com.dalnera.story.video.downloader.instasaver.R;

import app.post.popup.LoginTipsDialog;
import app.instagram.fetch.ClientHolder;
import app.instagram.fetch.InstagramClient;
import app.vip.dialog.VipDialog;
import app.vip.dialog.VipViewModel;
import app.ads.callback.InterstitialManager;
import app.ads.callback.RewardedAdManager;
import ads.adapter.base.InterstitialAdapter;
import ads.adapter.base.RewardedAdapterBase;
import app.util.MediaUtils;
import app.log.Logger;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import ins.session.SessionStore;
import app.mediapreview.MediaPreviewPresenter;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;

public abstract class BaseLanvoVexActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public VipDialog vipDialog;
    public InterstitialManager interstitialAd;
    public RewardedAdManager rewardedAd;
    public VipViewModel viewModel;
    public LoginTipsDialog loginDialog;
    /**
     * Receives the saved cookies and user agent in startBatchDownload; adStateController wraps
     * this same instance.
     */
    public InstagramClient adStateHolder = new InstagramClient();
    public ClientHolder adStateController = new ClientHolder(adStateHolder);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen started from the login dialog
        if (requestCode == 1) {
            // A successful login continues the screen through onRewardGranted, while any other
            // result, such as the user backing out, closes the screen.
            if (resultCode == Activity.RESULT_OK) {
                onRewardGranted();
            } else {
                finish();
            }
        }
    }

    public abstract void onLoadRequested();
    public abstract void onRewardGranted();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is built on the application rather than the activity, so every screen
        // derived from this class gets the same VipViewModel and sees the same VIP state.
        viewModel = new ViewModelProvider((MyApp) getApplication()).get(VipViewModel.class);

        // Remote config key "adConfig" is read with a fresh AdConfig as the default, and the value
        // picks the ad space for each ad.
        AdConfig rewardedConfig = RemoteConfig.Holder.INSTANCE.getObject("adConfig",
            new AdConfig(), AdConfig.class);
        rewardedAd = new RewardedAdManager(this);
        rewardedAd.setAdSpace(rewardedConfig.getAdSpace("batch_download_rewarded_ad"));
        // The listener is set before loadAd, so a callback fired during the load finds it.
        rewardedAd.listener = new RewardedAdCallback(this);
        rewardedAd.loadAd(this);

        interstitialAd = new InterstitialManager(this);
        AdConfig interstitialConfig = RemoteConfig.Holder.INSTANCE
            .getObject("adConfig", new AdConfig(), AdConfig.class);
        interstitialAd.setAdSpace(interstitialConfig.getAdSpace("home_interstitial_ad"));
        interstitialAd.listener = new InterstitialAdCallback(this);
        interstitialAd.loadAd();

        // A change in VIP status updates the live view model value and also stores it under
        // "is_vip", so it survives a restart.
        vipDialog = new VipDialog(this, new VipDialog.VipStatusListener() {
            @Override
            public void onVipChanged(boolean isVip) {
                viewModel.vipState.setValue(isVip);
                PrefsStore.putBoolean2("is_vip", isVip);
            }

            @Override
            public boolean isVip() {
                return viewModel.isVip();
            }

            @Override
            public Activity getActivity() {
                return BaseLanvoVexActivity.this;
            }
        });
    }

    /**
     * Shows the rewarded ad and returns true only when a loaded adapter reports ready. Otherwise
     * it starts a new load, shows a retry toast and returns false, so the caller must not treat
     * the action as unlocked.
     */
    public boolean checkRewardedAdReady() {
        RewardedAdapterBase adapter = rewardedAd.rewardedAd;
        if (adapter != null && adapter.isReady3()) {
            rewardedAd.showAd(this);
            return true;
        } else {
            rewardedAd.loadAd(this);
            MediaUtils.showToast(getString(R.string.rewarded_video_not_ready_please_retry));
            return false;
        }
    }

    public void showInterstitialAd() {
        Logger.log(Log.INFO, "BaseLanvoVexActivity", "showIad");
        if (interstitialAd == null) {
            return;
        }
        InterstitialAdapter interstitial = interstitialAd.mAdapter;
        // The ad is shown only when an adapter exists, is ready and the manager does not mark it
        // stale. For example, a ready adapter whose ad the manager marks stale falls to the else
        // branch.
        if ((interstitial != null && interstitial.isReady()) &&
            !interstitialAd.isAdStale()) {
            interstitialAd.show();
        } else {
            InterstitialAdapter currentAdapter = interstitialAd.mAdapter;
            // A reload starts when there is no adapter or the adapter is not stale. A stale
            // adapter is left alone and nothing is shown.
            if ((currentAdapter == null || !currentAdapter.isStale())) {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vipDialog != null) {
            // The connection is started again on every resume, and onDestroy ends it.
            vipDialog.startConnection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog.endConnection();
            // Clearing the field makes later showVipDialog calls do nothing after destruction.
            vipDialog = null;
        }
    }

    /**
     * With a saved session, its cookies and user agent go to the client. Without one, the login
     * dialog leads to the login screen, and its result comes back through onActivityResult.
     */
    public final void startBatchDownload() {
        SessionStore.Session session = SessionStore.Holder.instance.loadSession();
        if (session != null) {
            adStateHolder.setSession(session.cookies, session.userAgent);
        } else {
            showLoginDialog(getString(R.string.batch_download_login_ins_tips));
        }
    }

    public void showLoginDialog(String message) {
        // The dialog is created once, so its message is fixed by the first call and later messages
        // are ignored.
        if (loginDialog == null) {
            loginDialog = new LoginTipsDialog(this, message);
        }
        if (loginDialog.isShowing()) {
            return;
        }
        // The listener is replaced on each call. Cancelling closes this screen, and confirming
        // starts the login screen with request code 1.
        loginDialog.listener = new LoginTipsDialog.LoginTipsListener() {
            @Override
            public void onCancelled() {
                finish();
            }

            @Override
            public void onConfirmed() {
                startActivityForResult(new Intent(BaseLanvoVexActivity.this, InsLoginActivity.class), 1);
            }
        };
        loginDialog.show();
    }

    public void showVipDialog() {
        if (vipDialog != null) {
            vipDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button acts as back, and the item still reaches the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Presenter parts the page screens share, as MyCollectionActivity writes them; each screen adds
     * its source and title.
     */
    public abstract class PagePresenter implements MediaPreviewPresenter {
        @Override
        public void refresh() {
            showLoginDialog(getString(R.string.batch_download_login_ins_tips));
        }

        @Override
        public void showContent() {
            showInterstitialAd();
        }

        @Override
        public void hideContent() {
            showVipDialog();
        }

        @Override
        public boolean isSelectMode() {
            return checkRewardedAdReady();
        }

        @Override
        public boolean isAdShowing() {
            return viewModel.isVip();
        }

        @Override
        public ActionBar getDownloadState() {
            return getSupportActionBar();
        }

        @Override
        public UserInfo getAdapterData() {
            return null;
        }
    }
}

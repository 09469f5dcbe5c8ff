/*
 * Shows a post's photos and videos in a swipeable pager, with actions to copy, share, open the
 * source, or download them. The media comes from the PostPayload in one of three ways: an already
 * downloaded post with local paths, page media that has already been parsed and holds remote URLs,
 * or nothing yet, in which case a parse task starts and a login dialog appears if no saved session
 * exists. loadMedia builds the MediaItem list that PageAdapter reads. pageViews maps each
 * instantiated page position to its view, so the page listener, loadMedia and onDestroy can start
 * or stop video playback. Listener classes receive this activity and work through its public
 * fields.
 */
package com.dalnera.story.video.downloader.instasaver.mediaplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.base.widgets.DonutProgress;
import com.common.mad.ads.config.AdConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnera.story.video.downloader.instasaver.MyApp;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import app.ads.callback.RewardedAdManager;
import app.instagram.fetch.ClientHolder;
import app.instagram.fetch.InstagramClient;
import app.instagram.fetch.MediaPageTask;
import app.download.task.SpiderDownloadManager;
import app.log.Logger;
import app.mediapreview.MediaPreviewAdapter;
import app.mediaplay.CopyCaptionClickListener;
import app.mediaplay.FinishClickListener;
import app.mediaplay.ImageDisplayView;
import app.mediaplay.LoadErrorConsumer;
import app.mediaplay.MediaPlayLoginCallback;
import app.mediaplay.NoopClickListener;
import app.mediaplay.OpenInstagramClickListener;
import app.mediaplay.OpenSourceAppClickListener;
import app.mediaplay.PageDataConsumer;
import app.mediaplay.PlayRunnable;
import app.mediaplay.RewardDialogClickListener;
import app.mediaplay.RewardDownloadClickListener;
import app.mediaplay.RewardedAdListener;
import app.mediaplay.ShareClickListener;
import app.mediaplay.VideoPlayerView;
import app.post.model.PostPayload;
import app.post.popup.LoginTipsDialog;
import app.remoteconfig.RemoteConfig;
import app.util.MediaUtils;
import app.util.UrlUtils;
import app.util2.PrefsStore;
import app.vip.dialog.VipDialog;
import app.vip.dialog.VipViewModel;
import ins.session.SessionStore;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NewMediaPlayActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Opens this screen for a result from the fragment. The payload travels under the key
     * "media_preview_data", which onCreate and onSaveInstanceState also use. The caller gets
     * RESULT_OK only if resultOk was set before finish.
     */
    public static void start(Fragment fragment, int requestCode, PostPayload previewData) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, NewMediaPlayActivity.class);
        intent.putExtra("media_preview_data", previewData);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The repository wraps this same client, so the session that loadMedia sets on instaClient
     * also applies to the MediaPageTask requests made through the repository.
     */
    public final InstagramClient instaClient = new InstagramClient();
    public final ClientHolder repository = new ClientHolder(instaClient);

    public ViewPager viewPager;
    public TextView pageIndicator;
    public ImageView backIcon, copyIcon, copyLabelIcon;
    public ImageView shareIcon, publishIcon, gotoInsIcon;
    public ProgressBar loadingBar;
    public LinearLayout downloadCountLayout;
    public TextView countAddText;
    public TextView countTipsText;
    public FloatingActionButton downloadFab;
    public DonutProgress downloadProgress;
    public TextView downloadProgressText;
    /**
     * Holds the download tasks for this screen. finish pauses all of them and then clears the
     * field, so a second finish call does not pause them again.
     */
    public SpiderDownloadManager.DownloadTaskSet downloadTasks;
    public PostPayload previewData;
    public LoginTipsDialog loginDialog;
    public VipDialog vipDialog;
    public RewardedAdManager rewardedAd;

    public VipViewModel viewModel;

    /**
     * When true, finish reports RESULT_OK. Otherwise the result stays at the Activity default,
     * RESULT_CANCELED.
     */
    public boolean resultOk = false;
    /**
     * A value of -1 means no page is selected yet, so the page listener and onDestroy skip
     * stopping a video. loadMedia resets it to 0.
     */
    public int currentIndex = -1;
    public ArrayList<MediaItem> mediaItems;
    public PageAdapter adapter;
    /**
     * Holds the views that the adapter has instantiated, keyed by position. instantiateItem adds
     * entries and destroyItem removes them, so only pages the ViewPager keeps alive are present
     * and a lookup may return null.
     */
    public final Map<Integer, View> pageViews = new HashMap<>();


    @Override
    public void finish() {
        // The result must be set before super.finish so that it is delivered to the caller.
        if (resultOk) {
            setResult(Activity.RESULT_OK);
        }
        if (downloadTasks != null) {
            SpiderDownloadManager.SingletonHolder.instance.pauseAll(downloadTasks);
            downloadTasks = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_media_play);
        int color = getResources().getColor(R.color.black);
        // Estimates brightness with integer weights 38, 75 and 15 for red, green and blue, which
        // sum to 128, and shifts right by 7 to divide by 128. The shift binds tighter than the
        // comparison. For white, 255 × 128 >> 7 = 255, which is above 225, so the status bar gets
        // dark icons. For black the result is 0, so the light-icon flag is cleared.
        boolean lightStatusBar = Color.blue(color) * 15 + (Color.green(color) * 75 + Color.red(color) * 38) >> 7 > 225;
        Window window = getWindow();
        // Tint the status bar only when the window is not fullscreen (0x400).
        if ((window.getAttributes().flags & 0x400) <= 0) {
            window.setStatusBarColor(color);
            int flags = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The provider's owner is the application, so VipViewModel is shared across the app's
        // screens instead of being created anew for each activity.
        viewModel =
                new ViewModelProvider(((MyApp) getApplication())).get(
                        VipViewModel.class);
        viewPager = findViewById(R.id.vp_pager);
        pageIndicator = findViewById(R.id.tv_text);
        backIcon = findViewById(R.id.iv_back);
        copyIcon = findViewById(R.id.iv_copy);
        copyLabelIcon = findViewById(R.id.iv_copy_lable);
        shareIcon = findViewById(R.id.iv_share);
        publishIcon = findViewById(R.id.iv_publish);
        gotoInsIcon = findViewById(R.id.iv_goto_ins);
        loadingBar = findViewById(R.id.pb_loading);
        downloadCountLayout = findViewById(R.id.ll_download_count);
        countTipsText = findViewById(R.id.tv_count_tips);
        countAddText = findViewById(R.id.tv_count_add);
        downloadFab = findViewById(R.id.fab_download);
        downloadProgress = findViewById(R.id.dp_download_progress);
        downloadProgressText = findViewById(R.id.tv_download_progress);

        if (getSupportActionBar() != null) {
            // Hide the action bar.
            getSupportActionBar().hide();
        }

        // Saved state is checked first, and the launch intent is the fallback. Both places use the
        // same payload key.
        if (savedInstanceState != null && savedInstanceState.getParcelable("media_preview_data") != null) {
            previewData = savedInstanceState.getParcelable("media_preview_data");
        } else if (getIntent() != null) {
            Intent intent = getIntent();
            previewData = intent.getParcelableExtra("media_preview_data");
        }

        // There is nothing to show without a payload, so the method returns before any listeners,
        // ads or dialogs are set up.
        if (previewData == null) {
            finish();
            return;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the previous page's video before starting the new one, so only the
                // selected page plays. A page that is not instantiated returns null from the map
                // and fails the instanceof check, so it is skipped.
                if (currentIndex != -1) {
                    View pageView = pageViews.get(currentIndex);
                    if (pageView instanceof VideoPlayerView) {
                        ((VideoPlayerView) pageView).stop();
                    }
                }
                currentIndex = position;

                View pageView = pageViews.get(position);
                if (pageView instanceof VideoPlayerView) {
                    ((VideoPlayerView) pageView).play();
                }

                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        });
        backIcon.setOnClickListener(new FinishClickListener(this));
        copyIcon.setOnClickListener(NoopClickListener.INSTANCE);
        copyLabelIcon.setOnClickListener(new CopyCaptionClickListener(this));
        shareIcon.setOnClickListener(new ShareClickListener(this));
        publishIcon.setOnClickListener(new OpenSourceAppClickListener(this));
        gotoInsIcon.setOnClickListener(new OpenInstagramClickListener(this));
        countAddText.setText(MediaUtils.coloredText(getString(R.string.download_count_add), Color.parseColor("#7AA3DA"),
                true, null));
        countAddText.setOnClickListener(new RewardDialogClickListener(this));
        downloadFab.setOnClickListener(new RewardDownloadClickListener(this));
        // Runs after the click listeners are attached and after viewModel is assigned, because
        // loadMedia reads VIP state to decide whether the download count layout is shown.
        loadMedia();
        countTipsText.setText(String.format(getString(R.string.format_free_count_tips), UrlUtils.getBatchFreeCount()));
        // Reads the ad settings from remote config under "adConfig", passing a fresh AdConfig as
        // the default. The rewarded ad then uses the "batch_download_rewarded_ad" space.
        AdConfig adConfig = RemoteConfig.InstanceHolder.instance.getObject("adConfig", new AdConfig(), AdConfig.class);
        rewardedAd = new RewardedAdManager(this);
        rewardedAd.setAdSpace(adConfig.getAdSpace("batch_download_rewarded_ad"));
        rewardedAd.loadAd(this);
        rewardedAd.listener = new RewardedAdListener(this);
        // The VIP listener writes a status change to both the shared view model and the "is_vip"
        // preference. Reads of VIP status come only from the view model.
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
                return NewMediaPlayActivity.this;
            }


        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video still playing on the current page, because the pager's views are not
        // otherwise told that the activity is going away.
        if (currentIndex != -1) {
            View pageView = pageViews.get(currentIndex);
            if (pageView instanceof VideoPlayerView) {
                ((VideoPlayerView) pageView).stop();
            }
        }
        // endConnection pairs with the startConnection call in onResume. Setting the field to null
        // means later resume calls skip the dialog.
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog.endConnection();
            vipDialog = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on every resume. The connection ends only in onDestroy.
        if (vipDialog != null) {
            vipDialog.startConnection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the payload under the key that onCreate checks first when the activity is
        // recreated.
        outState.putParcelable("media_preview_data", previewData);
    }

    /**
     * Resets the screen to a hidden, empty state, discards any previous pages, and then loads
     * media from whichever source the payload holds. It can run again, for example after a login
     * returns in onActivityResult.
     */
    public final void loadMedia() {
        if (previewData == null) {
            finish();
            return;
        }
        currentIndex = 0;
        loadingBar.setVisibility(View.GONE);
        downloadCountLayout.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        downloadProgressText.setVisibility(View.GONE);
        downloadFab.setVisibility(View.GONE);
        setActionsVisible(false);
        mediaItems = null;
        // Each old page has its video stopped and is removed from its parent before the map is
        // cleared. Without this, a reload would leave earlier pages playing or attached to the
        // pager.
        for (int pos : pageViews.keySet()) {
            View pageView = pageViews.get(pos);
            if (pageView instanceof VideoPlayerView) {
                ((VideoPlayerView) pageView).stop();
            }
            if (pageView != null && pageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) pageView.getParent();
                viewGroup.removeView(pageView);
            }
        }
        pageViews.clear();

        // Handles a post that is already downloaded and has at least one entry. It uses local
        // paths, marks the payload Downloaded, and shows the action icons, while the download
        // button stays hidden.
        if (previewData.postInfo != null && previewData.postInfo.spiderData != null &&
                previewData.postInfo.mediaDataList != null && !previewData.postInfo.mediaDataList.isEmpty()) {
            previewData.loadState = MediaPreviewAdapter.DownloadStatus.Downloaded;
            mediaItems = new ArrayList<>();
            for (MediaData md : previewData.postInfo.mediaDataList) {
                MediaItem item = new MediaItem();
                item.isVideo = md.isVideo;
                item.path = md.path;
                mediaItems.add(item);
            }
            adapter = new PageAdapter();
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setActionsVisible(true);
        } else if (previewData.pageMedia != null) {
            if (!viewModel.isVip()) {
                downloadCountLayout.setVisibility(View.VISIBLE);
            }
            downloadFab.setVisibility(View.VISIBLE);
            previewData.loadState = MediaPreviewAdapter.DownloadStatus.Parsed;
            mediaItems = new ArrayList<>();
            PageMediaData pageMediaData = previewData.pageMedia;
            List<com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData> mediaDatas
                    = pageMediaData.mediaDatas;
            if (mediaDatas != null) {
                for (com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData md : mediaDatas) {
                    MediaItem item = new MediaItem();
                    item.isVideo = md.isVideo;
                    item.path = item.isVideo ? md.videoUrl : md.imageUrl;
                    mediaItems.add(item);
                }
            } else {
                List<StoriesData> storiesDatas = pageMediaData.storiesDatas;
                if (storiesDatas != null) {
                    for (StoriesData sd : storiesDatas) {
                        MediaItem item = new MediaItem();
                        item.isVideo = sd.isVideo;
                        item.path = item.isVideo ? sd.videoUrl : sd.imageUrl;
                        mediaItems.add(item);
                    }
                }
            }
            adapter = new PageAdapter();
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (!viewModel.isVip()) {
                downloadCountLayout.setVisibility(View.VISIBLE);
            }
            SessionStore.Session session = SessionStore.Holder.instance.loadSession();
            if (session != null) {
                instaClient.setSession(
                        session.cookies,
                        session.userAgent);
            } else {
                String instruction = getString(R.string.batch_download_login_ins_tips);
                if (loginDialog == null) {
                    loginDialog = new LoginTipsDialog(this, instruction);
                }
                if (!loginDialog.isShowing()) {
                    LoginTipsDialog dialog = loginDialog;
                    dialog.listener = new MediaPlayLoginCallback(this);
                    dialog.show();
                }
            }

            previewData.loadState = MediaPreviewAdapter.DownloadStatus.None;
            loadingBar.setVisibility(View.VISIBLE);
            // Only a Post source starts the parse task here. For any other source type no request
            // is made in this method.
            if (previewData.type == PostPayload.SourceType.Post) {
                String url = previewData.link;
                MediaPageTask task = new MediaPageTask(repository, url);
                // Parse the post page; results go to PageDataConsumer or LoadErrorConsumer.
                Observable.create(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(UrlUtils.bindLifecycle(this))
                        .subscribe(
                                new PageDataConsumer(this),
                                new LoadErrorConsumer(this)
                        );
            }
        }
        // Runs in every branch. In the parse branch mediaItems is still null, so the count is 0
        // and the indicator stays hidden.
        updatePageIndicator();
        // The start of playback is posted to the pager's queue, so it runs on the main thread
        // after the current work, once the newly set adapter has had a chance to create pages.
        if (mediaItems != null && mediaItems.size() > 0) {
            viewPager.post(new PlayRunnable(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen started from the login dialog
        if (requestCode == 1) {
            // On a successful login the whole load runs again, so the session can be read from
            // SessionStore. Any other result closes the screen.
            if (resultCode == Activity.RESULT_OK) {
                loadMedia();
            } else {
                finish();
            }
        }
    }

    public final void updateFreeCountTips() {
        countTipsText.setText(String.format(getString(R.string.format_free_count_tips), UrlUtils.getBatchFreeCount()));
    }

    /**
     * Shows or hides all five action icons together. In loadMedia only the downloaded-post branch
     * turns them on.
     */
    public final void setActionsVisible(boolean visible) {
        copyIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        copyLabelIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        shareIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        publishIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        gotoInsIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("DefaultLocale")
    public final void updatePageIndicator() {
        // With currentIndex 0 and three items the text is "1/3". With zero or one page the
        // indicator is hidden.
        int pageCount = mediaItems == null ? 0 : mediaItems.size();
        String pageString = String.format("%d/%d", currentIndex + 1, pageCount);
        pageIndicator.setText(pageString);
        pageIndicator.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * path is a local file path for downloaded posts, or a remote image or video URL for parsed
     * media.
     */
    public static class MediaItem {
        public boolean isVideo;
        public String path;
    }

    /**
     * Reads mediaItems directly on each call, and loadMedia creates a new adapter each time it
     * rebuilds the list.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaItems != null ? mediaItems.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log(Log.INFO, "MediaPlayActivity",
                    "destroyItem position:" + position);
            // Detaches the page view and drops its map entry, so the page listener and loadMedia
            // no longer reach a destroyed page.
            if (object instanceof View) {
                View childView = (View) object;
                container.removeView(childView);
            }
            pageViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log(Log.INFO, "MediaPlayActivity",
                    "instantiateItem position:" + position);
            MediaItem item = mediaItems.get(position);
            FrameLayout pageView;
            // The view type follows isVideo. Both display views are FrameLayouts that take their
            // media from setPath.
            if (item.isVideo) {
                VideoPlayerView videoDisplayView = new VideoPlayerView(NewMediaPlayActivity.this);
                pageView = videoDisplayView;
                videoDisplayView.setPath(item.path);
            } else {
                ImageDisplayView imageDisplayView = new ImageDisplayView(NewMediaPlayActivity.this);
                pageView = imageDisplayView;
                imageDisplayView.setPath(item.path);
            }
            // addView rejects a child that already has a parent, so any existing parent is
            // detached first.
            if (pageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) pageView.getParent();
                viewGroup.removeView(pageView);
            }
            container.addView(pageView);

            // Registers the view so that onPageSelected, loadMedia and onDestroy can find it by
            // position.
            pageViews.put(position, pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
    }
}

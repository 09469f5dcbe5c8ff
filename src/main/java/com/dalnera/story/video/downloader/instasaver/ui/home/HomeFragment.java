/*
 * Home screen that takes a typed, pasted or handed-in link, sorts it by page type, and either
 * shows a tip, asks the user to log in, or starts a lookup-then-parse through the activity-scoped
 * ParserViewModel. A link that arrives before the view exists is kept in targetUrl and handled in
 * onViewCreated once viewCreated is set. onCreateView binds the views and registers LiveData
 * observers from the parser, batch, setting and SpiderMediaManager sources, all tied to the view
 * lifecycle. A native ad card is built once and reloaded when stale, hidden for VIP users, and
 * deferred through adLoadPending while no activity is attached. vipViewModel is only assigned in
 * onViewCreated, so onResume and onActivityResult rely on it having run first.
 */
package com.dalnera.story.video.downloader.instasaver.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.home.callback.*;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import app.util.UrlUtils;
import app.base.Analytics;
import app.base.AppContext;
import app.log.Logger;
import app.base.toast.Toaster;
import com.common.base.widgets.DonutProgress;
import app.recycler.decoration.GridSpacingItemDecoration;
import com.common.base.widgets.recyclerview.FullyGridLayoutManager;
import com.common.base.widgets.view.CircleBorderView;
import app.remoteconfig.RemoteConfig;
import app.ads.callback.AdCallback2;
import com.common.mad.ads.MadNativeView;
import ads.adapter.base.NativeAdapterBase;
import com.common.mad.ads.config.AdConfig;
import app.util.MediaUtils;
import com.common.utils.LinkUtils;
import app.util2.TimeUtils;
import app.post.popup.Loadable;
import app.post.popup.LoginTipsDialog;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import app.post.popup.SpiderMediaManager;
import app.post.popup.TabPage;
import com.dalnera.story.video.downloader.instasaver.data.SpiderCountQuery;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.SpiderFirstQuery;
import app.store.dao.SpiderWithMedia;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import app.post.model.PostPayload;
import app.instagram.fetch.PageType;
import app.ui.help.HelpDialog;
import app.ui.history.HistoryViewModel;
import ui.setting.listeners.SettingViewModel;
import app.vip.dialog.VipViewModel;

/**
 * setActive and isActive come from TabPage; View.OnClickListener serves the download and paste
 * buttons.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, TabPage {
    public static final int INDEX = 0;
    public static final int DEFAULT_VALUE = 0;
    private static final int REQ_CODE_PERMISIONS = 1001;
    private static final int REQ_CODE_LOGIN = 1;
    /**
     * Results for this code can lead to an interstitial in onActivityResult.
     */
    private static final int REQ_CODE_PLAY = 2;
    public ParserViewModel parserViewModel;
    public SettingViewModel settingViewModel;
    public BatchViewModel batchViewModel;
    public EditText urlInput;
    public AlertDialog downloadingDialog;
    public CardView spiderDataCard;
    public ImageView coverImage, userAvatarImage,
            postIconImage, moreImage,
            homepageImage, playImage, shareImage;
    public TextView userNameText, captionText, downloadProgressText;
    public View downloadMaskView, collectionErrorView;
    // The same views under the names HomeStateObserver uses; set in onViewCreated.
    public ImageView userAvatar, postIcon, moreButton, homepageButton, playButton, shareButton;
    public TextView userName, caption;
    public View downloadMask;
    public DonutProgress downloadProgress;

    /**
     * Gates handleUrl: before the view exists a link is only stored. No shown code resets it to
     * false.
     */
    public boolean viewCreated = false;
    /**
     * Pending request. processUrl clears both fields at its end, but its early returns (homepage,
     * unknown, private page, permission request) leave them set.
     */
    public String targetUrl;
    public boolean forceDownload;
    public MadNativeView nativeAdView;
    public CardView helpCard, nativeAdCard, downloadOftenCard, collectionCard;
    public RecyclerView downloadOftenList, collectionList;
    public CircleBorderView homepageBorder;
    /**
     * Created once per fragment instance and handed to the RecyclerViews again each time
     * onCreateView runs.
     */
    public final UserAdapter downloadOftenAdapter = new UserAdapter();
    public final CollectionAdapter collectionAdapter = new CollectionAdapter();
    public View collectionEmptyView;
    // The same views under the names the home observers use; set in onViewCreated.
    public View collectionLayout, loginLayout, emptyView, oftenLayout;
    public CircleBorderView badgeView;
    /**
     * Set when loadNativeAd runs with no activity. onResume retries while it is true, and only a
     * load that gets past the VIP and remote-config checks clears it.
     */
    public boolean adLoadPending = false;
    /**
     * Null until onViewCreated. loadNativeAd and onAdLoaded check for null, but onResume and
     * onActivityResult call it directly.
     */
    public VipViewModel vipViewModel = null;
    /**
     * Used only behind a null check and cast to MainActivity, so whatever is assigned must be that
     * activity.
     */
    public Loadable host;
    public boolean isLoaded;

    /**
     * EasyPermissions calls this method again once the storage permissions for REQ_CODE_PERMISIONS
     * are granted. It re-reads the link from urlInput, which processUrl filled before asking.
     */
    @AfterPermissionGranted(REQ_CODE_PERMISIONS)
    private void onClickDownload() {
        if (getActivity() == null) {
            return;
        }
        // An empty box only shows a tip and leaves any pending targetUrl untouched.
        if (MediaUtils.isEmpty(urlInput.getText().toString())) {
            showToast(AppContext.context.getString(R.string.input_url_tips));
            return;
        }

        this.targetUrl = urlInput.getText().toString();
        // Forcing skips the auto-download setting check in processUrl.
        this.forceDownload = true;
        processUrl();
    }

    @Override
    public void setActive(boolean isActive) {
        // Only activation does anything. Deactivation is ignored.
        if (isActive) {
            if (getActivity() != null) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(R.string.title_home);
                }
            }

           loadNativeAd();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Checks run in this order: no activity marks the load as pending; a VIP user or the remote
     * "enable_ad" flag (default true) being off stops it; otherwise the ad view is built once and
     * reloaded when stale. Example: lastLoadTime 0 loads; a load one hour ago (3,600,000 ms) is
     * kept; four hours ago (14,400,000 ms) reloads.
     */
    public final void loadNativeAd() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            adLoadPending = true;
            return;
        }

        if(vipViewModel != null && vipViewModel.isVip()) {
            return;
        }

        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        if (!remoteConfig.getBoolean("enable_ad", true)) {
            return;
        }

        adLoadPending = false;


        if (nativeAdView == null) {
            // The remote "adConfig" object is read with a fresh AdConfig as the fallback, and its
            // "home_navite_ad" space is given to the view.
            AdConfig config = remoteConfig.getObject("adConfig", new AdConfig(), AdConfig.class);
            nativeAdView = new MadNativeView(getActivity());
            nativeAdView.setAdSize(NativeAdapterBase.NativeSize.Medium);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view goes into the card only once. The card is shown later, by onAdLoaded.
            nativeAdCard.addView(nativeAdView, params);
            nativeAdView.setAdSpace(config.getAdSpace("home_navite_ad"));
            nativeAdView.setAdListener(new AdCallback2() {
                @Override
                public void onAdOpened() {
                    nativeAdCard.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    // A null vipViewModel counts as "don't show", so an ad that loads before
                    // onViewCreated stays hidden.
                    if (vipViewModel == null || vipViewModel.isVip()) return;
                    nativeAdCard.setVisibility(View.VISIBLE);
                }
            });
        }
        // Reload when no ad was loaded yet or the last one is older than three hours
        if (!(nativeAdView.lastLoadTime > 0L && TimeUtils.elapsedMillis() - nativeAdView.lastLoadTime <= 10800000L)) {
            nativeAdView.loadAd();
        }
    }

    /**
     * Acts only when the parse state is DownloadSuccessed and has a media list. The player starts
     * with REQ_CODE_PLAY so its return can trigger the interstitial check.
     */
    public final void handleClick(View view) {
        ParserViewModel.ParseState state = parserViewModel.stateLiveData.getValue();
        if (state == null || state.step != ParserViewModel.ParseStep.DownloadSuccessed) {
            return;
        }

        SpiderWithMedia spiderData = state.mediaData;
        if (spiderData == null || spiderData.mediaDataList == null) {
            return;
        }

        PostPayload payload = new PostPayload();
        payload.postInfo = spiderData;
        NewMediaPlayActivity.start(this, REQ_CODE_PLAY, payload);
    }

    public final void showToast(String message) {
        Toaster.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe to call repeatedly: a second true keeps the one dialog, and false with no dialog does
     * nothing. The field is nulled on dismiss so the next true builds a new dialog.
     */
    public final void setDownloadingDialog(boolean isDownloading) {
        if (isDownloading) {
            if (downloadingDialog != null) {
                return;
            }
            downloadingDialog = ProgressDialog.show(getActivity(),
                    null,
                    getString(R.string.downlaoding_tips));
            downloadingDialog.show();
        } else {
            if (downloadingDialog == null) {
                return;
            }
            downloadingDialog.dismiss();
            downloadingDialog = null;

        }
    }

    /**
     * Pulls the first link out of arbitrary shared text. If the view isn't ready, the link waits
     * for onViewCreated, which calls processUrl.
     */
    public void handleUrl(String url, boolean force) {
        targetUrl = LinkUtils.findUrl(url);
        forceDownload = force;
        if (!viewCreated) {
            return;
        }
        processUrl();
    }

    /**
     * Needs both a link and an attached activity. The link is written into urlInput first, so the
     * permission retry and the login retry can read it back from there.
     */
    public final void processUrl() {
        if (MediaUtils.isEmpty(targetUrl) || getActivity() == null) {
            return;
        }
        urlInput.setText(targetUrl);

        PageType pageType = UrlUtils.getPageType(targetUrl);
        // Homepage, unknown and private links are rejected in that order before any download logic
        // runs.
        if (pageType == PageType.HOME_PAGE) {
            showToast(AppContext.context.getString(R.string.input_url_homepage_tips));
            return;
        }

        if (pageType == PageType.UNKNOW) {
            showToast(AppContext.context.getString(R.string.input_url_invalid_tips));
            return;
        }

        if (pageType == PageType.PRIVATE_PAGE) {
            LoginTipsDialog dialog = new LoginTipsDialog(getActivity(), getString(R.string.private_url_login_tips));
            // A private link returns here without clearing targetUrl or forceDownload.
            dialog.listener = new LoginRequestCallback(this);
            dialog.show();
            return;
        }

        // && binds tighter than ||, so this reads force || (setting non-null and true). With force
        // false and a null setting, nothing downloads, but the pending fields are still cleared
        // below.
        boolean shouldDownload = forceDownload || settingViewModel.autoDownloadEnabled.getValue() != null && settingViewModel.autoDownloadEnabled.getValue();
        if (shouldDownload) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            // Storage permissions are only requested below Android 10
            if (!EasyPermissions.hasPermissions(getActivity(), permissions) && Build.VERSION.SDK_INT < 29) {
                EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_tips), REQ_CODE_PERMISIONS, permissions);
                Logger.log(Log.INFO, "HomeFragment", "requestPermissions");
                return;
            }

            ParserViewModel parser = parserViewModel;
            String pendingUrl = targetUrl;
            // Only one job at a time: a running parse or a non-null downloadTask posts the busy
            // text to errorMessage instead of starting another.
            if (parser.repository.parsing || parser.downloadTask != null) {
                parser.errorMessage.setValue(AppContext.context.getString(R.string.downloading_tips));
                Logger.log(Log.INFO, "InsParserViewModel", "startSpider runing return");
            } else {
                // 去下载
                String url = UrlUtils.normalizeUrl(LinkUtils.findUrl(pendingUrl));
                ParserViewModel.ParseState state = new ParserViewModel.ParseState();
                state.url = url;
                state.step = ParserViewModel.ParseStep.Prepare;
                SpiderDaoImpl spiderDao = (SpiderDaoImpl) SpiderMediaManager.Holder.INSTANCE.database.spiderDao();
                // SQLite IS matches NULL too, so the bindNull branch still finds rows whose url is
                // null. With =, it would match nothing.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM spider_data WHERE url is ?", 1);
                if (url == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, url);
                }
                SpiderFirstQuery firstQuery = new SpiderFirstQuery(spiderDao, query);
                // The stored-row lookup runs on the io scheduler and delivers on the main thread.
                // With Maybe.fromCallable, a found row goes to ParseResultConsumer, an exception
                // to ParseErrorConsumer, and a null result completes, which starts a fresh parse
                // with the Prepare state.
                Maybe.fromCallable(firstQuery).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ParseResultConsumer(parser, state), new ParseErrorConsumer(parser, state), () -> parser.startParsing(state));
            }
        }
        // Reached after a started, busy or skipped download alike, so one link is processed once.
        targetUrl = null;
        forceDownload = false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                String url = urlInput.getText().toString();
                if (!MediaUtils.isEmpty(url)) {
                    handleUrl(url, true);
                }
            }
        } else if (requestCode == REQ_CODE_PLAY
                && !UrlUtils.isActivityInvalid(getActivity())
                && !vipViewModel.isVip()
                && UrlUtils.getActionCount() >= RemoteConfig.Holder.INSTANCE.getInt("show_iad_count", 2)) {
            if (host != null) ((MainActivity) host).showInterstitial();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_download) {
            onClickDownload();
            Analytics.logEvent("home_fragment_download", null);
        } else if (viewId == R.id.btn_paste) {
            String url = MediaUtils.getClipboardText();
            if (!MediaUtils.isEmpty(url)) {
                urlInput.setText(url);
                onClickDownload();
            } else {
                showToast(getString(R.string.input_url_invalid_tips));
            }
            Analytics.logEvent("home_fragment_paste", null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_menu_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parserViewModel = new ViewModelProvider(requireActivity()).get(ParserViewModel.class);
        settingViewModel = new ViewModelProvider(requireActivity()).get(SettingViewModel.class);
        HistoryViewModel historyViewModel = new ViewModelProvider(requireActivity()).get(HistoryViewModel.class);
        batchViewModel = new ViewModelProvider(requireActivity()).get(BatchViewModel.class);
        final View root = inflater.inflate(R.layout.fragment_home, container, false);

        urlInput = root.findViewById(R.id.et_input_url);

        spiderDataCard = root.findViewById(R.id.cv_spider_data);
        coverImage = root.findViewById(R.id.iv_cover);
        userAvatarImage = root.findViewById(R.id.iv_user_avatar);
        userNameText = root.findViewById(R.id.tv_user_name);
        captionText = root.findViewById(R.id.tv_caption);

        downloadMaskView = root.findViewById(R.id.v_download_mask);
        downloadProgress = root.findViewById(R.id.dp_download_progress);
        downloadProgressText = root.findViewById(R.id.tv_download_progress);

        postIconImage = root.findViewById(R.id.iv_post_icon);
        moreImage = root.findViewById(R.id.iv_more);
        homepageImage = root.findViewById(R.id.iv_homepage);
        shareImage = root.findViewById(R.id.iv_share);
        playImage = root.findViewById(R.id.iv_play);
        userAvatar = userAvatarImage;
        userName = userNameText;
        caption = captionText;
        downloadMask = downloadMaskView;
        postIcon = postIconImage;
        moreButton = moreImage;
        homepageButton = homepageImage;
        shareButton = shareImage;
        playButton = playImage;

        // The border view is made in code and bound to homepageImage with a 4 dp border and
        // offset. It is also exposed as badgeView.
        homepageBorder = new CircleBorderView(getContext());
        homepageBorder.bindTarget(homepageImage);
        homepageBorder.borderWidth = Analytics.dpToPx(homepageBorder.getContext(), 4.0F);
        homepageBorder.invalidate();
        homepageBorder.setOffset(4.0F, 4.0F, true);
        helpCard = root.findViewById(R.id.cv_help);

        spiderDataCard.setOnClickListener(new ViewClickListener(this));
        moreImage.setOnClickListener(new InfoDialogClickListener(this));
        homepageImage.setOnClickListener(new AuthorPageClickListener(this));
        shareImage.setOnClickListener(new ShareClickListener(this));
        playImage.setOnClickListener(new PlayClickListener(this));

        nativeAdCard = root.findViewById(R.id.cv_navite_ad);
        downloadOftenCard = root.findViewById(R.id.cv_download_often_list);
        downloadOftenList = root.findViewById(R.id.rv_download_often_list);
        downloadOftenList.setAdapter(downloadOftenAdapter);
        // The grid overrides canScrollVertically() to return false, so the list lays out at full size inside the
        // card.
        downloadOftenList.setLayoutManager(new FullyGridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The decoration's first argument matches the layout manager's span count of 4, with 3 dp
        // spacing. The collection grid below uses 3 for both.
        downloadOftenList.addItemDecoration(new GridSpacingItemDecoration(4, (int) MediaUtils.dp2px(3.0F), (int) MediaUtils.dp2px(3.0F), 0, false, 0));

        collectionCard = root.findViewById(R.id.cv_my_collection);
        collectionList = root.findViewById(R.id.rv_my_collection_list);
        collectionEmptyView = root.findViewById(R.id.v_my_collection_empty);
        collectionErrorView = root.findViewById(R.id.v_my_collection_error);
        collectionLayout = collectionCard;
        loginLayout = collectionErrorView;
        emptyView = collectionEmptyView;
        oftenLayout = downloadOftenCard;
        badgeView = homepageBorder;
        collectionList.setAdapter(collectionAdapter);
        // Adapter item events are routed back to this fragment through FragmentHolder.
        collectionAdapter.listener = new FragmentHolder(this);
        collectionList.setLayoutManager(new FullyGridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        collectionList.addItemDecoration(new GridSpacingItemDecoration(3, (int) MediaUtils.dp2px(3.0F), (int) MediaUtils.dp2px(3.0F), 0, false, 0));
        collectionErrorView.setOnClickListener(new RefreshClickListener(this));

        // Every observer is bound to getViewLifecycleOwner, so each one is removed when the view
        // is destroyed. A recreated view registers fresh ones without duplicates.
        parserViewModel.errorMessage.observe(getViewLifecycleOwner(),
                new ToastObserver(this));
        parserViewModel.toastMessage.observe(getViewLifecycleOwner(),
                new DownloadDialogObserver(this));
        parserViewModel.stateLiveData.observe(getViewLifecycleOwner(),
                new HomeStateObserver(this));
        batchViewModel.downloadOftenLiveData.observe(getViewLifecycleOwner(), new DownloadOftenObserver(this));
        batchViewModel.favoritesLiveData.observe(getViewLifecycleOwner(), new HomeDataObserver(this));
        settingViewModel.showCollection.observe(getViewLifecycleOwner(), new LoadingObserver(this));
        // SpiderMediaManager is a process-wide holder, so its loadingState and deletedUrls updates
        // can arrive from work started on other screens.
        SpiderMediaManager manager = SpiderMediaManager.Holder.INSTANCE;
        manager.loadingState.observe(getViewLifecycleOwner(), new LoadingFinishedObserver(this));
        manager.deletedUrls.observe(getViewLifecycleOwner(), new DownloadedListObserver(this));
        root.findViewById(R.id.btn_download).setOnClickListener(this);
        root.findViewById(R.id.btn_paste).setOnClickListener(this);

        Logger.log(Log.INFO, "HomeFragment", "onCreateView");
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Activity activity = getActivity();
        int id = item.getItemId();
        if (id == R.id.goto_ins) {
            try {
                activity.startActivity(AppContext.context.getPackageManager()
                        .getLaunchIntentForPackage("com.dalnera.android"));
            } catch (Exception e) {
                Logger.error("InstagramUtil", "startInstagramApp error", e);
            }
            Analytics.logEvent("home_fragment_goto_ins", null);
        } else if (id == R.id.help) {
            new HelpDialog(getActivity()).show();
            Analytics.logEvent("home_fragment_help", null);
        } else if (id == R.id.vip) {
            if (host != null) ((MainActivity) host).showVipDialog();
            Analytics.logEvent("home_fragment_vip", null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward the results to the permission helper
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(Log.INFO, "HomeFragment", "onResume");
        if (settingViewModel.showCollection.getValue() != null && settingViewModel.showCollection.getValue()) {
            batchViewModel.loadFavorites();
        }
        if(vipViewModel.isVip()) {
            nativeAdCard.setVisibility(View.GONE);
        } else if(adLoadPending) {
            loadNativeAd();
        }
}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (!MediaUtils.isEmpty(targetUrl)) {
            processUrl();
        }

        ProgressVisibilityConsumer progressVisibilityConsumer = new ProgressVisibilityConsumer(this);
        ErrorVisibilityConsumer errorVisibilityConsumer = new ErrorVisibilityConsumer(this);
        ShowViewRunnable showViewRunnable = new ShowViewRunnable(this);

        SpiderDaoImpl spiderDao = (SpiderDaoImpl) SpiderMediaManager.Holder.INSTANCE.database.spiderDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM spider_data", 0);
        SpiderCountQuery countQuery = new SpiderCountQuery(spiderDao, query);
        // The row count runs on the io scheduler. The first consumer gets a returned value, the
        // second gets a thrown error, and the runnable runs if the callable returns null.
        Maybe.fromCallable(countQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressVisibilityConsumer, errorVisibilityConsumer,showViewRunnable);

        // Assigned here rather than in onCreateView, so processUrl above and any earlier ad
        // callback see it as null.
        vipViewModel = new ViewModelProvider(requireActivity()).get(VipViewModel.class);
        vipViewModel.vipState.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVip) {
                Logger.log(Log.INFO, "HomeFragment", "vipViewModel isVip changed:" + isVip);
                // Only a true value hides the card. A change back to false leaves it hidden until
                // the next successful ad load.
                if(isVip != null && isVip) {
                    nativeAdCard.setVisibility(View.GONE);
                }
            }
        });
        batchViewModel.loadDownloadOften(this);
    }
}

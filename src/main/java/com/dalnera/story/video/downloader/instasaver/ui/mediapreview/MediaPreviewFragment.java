/*
 * Shows a paged three-column grid of posts, lets the user select some, and downloads them. The
 * host presenter supplies each page through loadPage, and queryStoredMedia matches every page
 * against the local spider_data table to mark posts already saved. onClickDownload checks the
 * selection and storage permission, starts parsing for posts that still lack media, and sends the
 * rest to downloadMedia, whose callbacks update item state and the free-download and spider
 * counters and may ask the host for an interstitial. host, errorView and postParser must be set
 * before the view is created; requestInitialLoad defers the first load to onViewCreated while the
 * view is unbound.
 */
package com.dalnera.story.video.downloader.instasaver.ui.mediapreview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.Analytics;
import app.log.Logger;
import com.common.base.widgets.recyclerview.FullyGridLayoutManager;
import app.recycler.decoration.GridSpacingItemDecoration;
import com.common.base.widgets.recyclerview.PagerRefreshView;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import app.util.MediaUtils;
import app.util.UrlUtils;
import com.dalnera.story.video.downloader.instasaver.R;
import app.post.popup.SpiderMediaManager;
import app.instagram.fetch.InstagramClient;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import app.store.dao.SpiderDao;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.SpiderListQuery;
import app.download.task.SpiderDownloadManager;
import app.post.model.PostPayload;
import app.parser.CachedPageSource;
import app.parser.PageErrorConsumer;
import app.parser.PageMediaConsumer;
import app.parser.ParserTask;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;
import app.mediapreview.DownloadErrorLogger;
import app.mediapreview.DownloadStateUpdater;
import app.mediapreview.MediaPreviewAdapter;
import app.mediapreview.MediaPreviewPresenter;
import app.mediapreview.ToggleClickListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"NonConstantResourceId","NotifyDataSetChanged"})
public class MediaPreviewFragment extends Fragment {
    public static final int INITIAL_PAGE_INDEX = 0;

    @BindView(R.id.pager_recycler_view)
    public com.common.base.widgets.recyclerview.PagerRefreshView pagerRecyclerView;
    @BindView(R.id.select_and_download)
    public SelectAndDownloadView selectAndDownloadView;
    public View errorView;
    public View emptyView;

    // The grid adapter; it also holds the loaded items, the selected items and the selectMode flag
    // that the methods here read and reset.
    public MediaPreviewAdapter selectionState = new MediaPreviewAdapter();
    public MediaPreviewPresenter host;
    public ParserTask postParser;
    // Set by requestInitialLoad when the view is not yet bound, and checked at the end of
    // onViewCreated to run the first load.
    public boolean pendingInitialLoad = false;
    // Non-null only between onCreateView and onDestroyView, so it doubles as the "view is bound"
    // test in requestInitialLoad.
    public Unbinder unbinder;
    // Starts true and is cleared by the first download start, so at most one interstitial is
    // offered per fragment instance from onStart.
    public boolean interstitialPending = true;

    // Request code 1 is used for the permission request below, so EasyPermissions calls this
    // method again once those permissions are granted.
    @AfterPermissionGranted(1)
    private void onClickDownload() {
        if (getContext() == null) {
            return;
        }
        // An empty selection only shows a toast; nothing is logged or cleared.
        if (selectionState.selectedItems.size() == 0) {
            MediaUtils.showToast(getString(R.string.please_select_post_tips));
            return;
        }
        String[] perms = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
        };

        // On SDK 29 and above the check passes without the legacy storage permissions, so no
        // request is made there.
        boolean hasStoragePermission = EasyPermissions.hasPermissions(getContext(), perms)
                || Build.VERSION.SDK_INT >= 29;
        if (!hasStoragePermission) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_tips), 1, perms);
            Logger.log(4, "MediaPreviewFragment", "requestPermissions");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The selection is copied first because clearSelection below empties
        // selectionState.selectedItems.
        ArrayList<PostPayload> selectedItems = new ArrayList<>(selectionState.selectedItems);
        params.put("select_count", String.valueOf(selectedItems.size()));
        Analytics.logEventWithParams("media_preview_batch_download", params);
        clearSelection();

        ArrayList<PostPayload> parsedItems = new ArrayList<>();
        for (PostPayload item: selectedItems) {
            // Post items with media go straight to download; other item types are downloaded only
            // if they already carry media and are skipped otherwise.
            if (item.type == PostPayload.SourceType.Post) {
                if (item.pageMedia == null) {
                    // posts without media are parsed first and not downloaded in this pass
                    item.loadState = MediaPreviewAdapter.DownloadStatus.Parsing;
                    ParserTask parser = postParser;
                    String shortCode = item.link;
                    Logger.log(4, "InstagramPostBatchParser", "parsePost shortCode:" + shortCode);
                    // The parse runs on the io scheduler, delivers on the main thread and is tied
                    // to this fragment's lifecycle; results go to the shared postParser via its
                    // consumers.
                    CachedPageSource pageSource = new CachedPageSource(parser, shortCode);
                    Maybe.create(pageSource)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(UrlUtils.bindLifecycle(this))
                            .subscribe(new PageMediaConsumer(parser, shortCode), new PageErrorConsumer(parser, shortCode));
                } else {
                    parsedItems.add(item);
                }
            } else {
                if (item.pageMedia != null) {
                    parsedItems.add(item);
                }
            }
        }

        for (PostPayload item : parsedItems) {
            // Each ready item starts its own download task set; with no ready items nothing is
            // enqueued.
            downloadMedia(item, item.pageMedia);
        }
    }

    // Gives other classes a way to run the private onClickDownload with the same checks.
    public static void triggerDownload(MediaPreviewFragment fragment) {
        fragment.onClickDownload();
    }

    // Returns true when a selection was active and has been cleared, so the caller can consume the
    // back press.
    public boolean exitSelectionMode() {
        if (selectionState.selectMode) {
            clearSelection();
            return true;
        }
        return false;
    }

    // Enqueues the media with the shared download manager and marks the item Downloading; the
    // callbacks then move it to Downloaded or back to None and refresh the grid on every change.
    public final void downloadMedia(PostPayload item, PageMediaData mediaData) {
        SpiderDownloadManager spiderDownloadManager = SpiderDownloadManager.SingletonHolder.INSTANCE;
        SpiderDownloadManager.DownloadTaskSet taskSet = spiderDownloadManager.enqueue(mediaData, new SpiderDownloadManager.DownloadCallback() {
            @Override
            public void onStart(SpiderDownloadManager.DownloadTaskSet taskSet) {
                MediaPreviewPresenter presenter = host;
                // No interstitial is offered without a host or when the host reports VIP status.
                if (presenter == null || presenter.isAdShowing()) {
                    return;
                }
                // the interstitial is offered only once per fragment
                if (interstitialPending) {
                    interstitialPending = false;
                    // With the default threshold of 2, the interstitial is requested only once at
                    // least two downloads have already been counted in spider_count.
                    if (UrlUtils.getSpiderCount() >= RemoteConfig.InstanceHolder.INSTANCE.getInt("show_iad_count", 2)) {
                        host.showContent();
                    }
                }
            }

            @Override
            public void onSuccess(SpiderDownloadManager.DownloadTaskSet taskSet) {
                item.loadState = MediaPreviewAdapter.DownloadStatus.Downloaded;
                item.postInfo = taskSet.spiderPost;
                selectionState.notifyDataSetChanged();
                MediaPreviewPresenter presenter = host;
                // The free count is decremented only for non-VIP users and never goes below zero,
                // e.g. a stored 0 becomes -1 and is written back as 0.
                if (presenter == null || !presenter.isAdShowing()) {
                    int freeCount = UrlUtils.getBatchFreeCount();
                    freeCount--;
                    if (freeCount < 0) {
                        freeCount = 0;
                    }
                    PrefsStore.putInt("batch_free_count", freeCount);
                    selectAndDownloadView.updateCountTips();
                }
                // spider_count grows on every success, VIP or not, and feeds the interstitial
                // threshold checks.
                PrefsStore.putInt("spider_count", UrlUtils.getSpiderCount() + 1);
            }

            @Override
            public void onError(SpiderDownloadManager.DownloadTaskSet taskSet) {
                // A failed download returns the item to None so it can be selected and downloaded
                // again.
                item.loadState = MediaPreviewAdapter.DownloadStatus.None;
                selectionState.notifyDataSetChanged();
            }

            @Override
            public void onProgress(SpiderDownloadManager.DownloadTaskSet taskSet) {
                selectionState.notifyDataSetChanged();
            }
        });
        item.loadState = MediaPreviewAdapter.DownloadStatus.Downloading;
        // The returned task set is kept on the item, next to the Downloading state set after
        // enqueue.
        item.filter = taskSet;
        selectionState.notifyDataSetChanged();
    }

    public final void clearSelection() {
        // Restores the bar to its non-selecting state: the download button is hidden and the
        // select button shown.
        selectAndDownloadView.btnDownload.setVisibility(View.GONE);
        selectAndDownloadView.btnSelect.setVisibility(View.VISIBLE);
        selectionState.selectMode = false;
        selectionState.selectedItems.clear();
        selectionState.notifyDataSetChanged();
        // Called last so the title shows the plain screen name instead of the selection count.
        updateTitle();
    }

    public final void loadPage(boolean firstPage) {
        // Without a host no load is made and the pager's loading state is left unchanged.
        final MediaPreviewPresenter presenter = host;
        if (presenter == null) {
            return;
        }
        // The first page asks for 24 items and later pages for 12.
        int pageSize = firstPage ? 24 : 12;
        pagerRecyclerView.setLoading(firstPage);
        presenter.loadData(firstPage, pageSize, new MediaPreviewPresenter.PresenterAction() {
            @Override
            public void onSuccess(boolean firstPage, List<PostPayload> items, boolean hasMore) {
                // Reports the item count and whether more pages exist so the pager can show its
                // footer or empty view.
                pagerRecyclerView.handleLoadResult(firstPage, items.size(), true, hasMore);
                if (firstPage) {
                    // A first page replaces the list, while later pages are appended.
                    selectionState.items.clear();
                }
                selectionState.items.addAll(items);
                // Only the newly loaded items are checked against stored downloads.
                queryStoredMedia(items);
                selectionState.notifyDataSetChanged();
            }

            @Override
            public void onError(boolean firstPage, Throwable t) {
                if (firstPage) {
                    selectionState.items.clear();
                }
                // A failed load reports zero items and keeps hasMore true, so the pager can offer
                // a retry.
                pagerRecyclerView.handleLoadResult(firstPage, 0, false, true);
            }
        });
    }

    // Marks items already present in the local store; an empty list returns before any query is
    // built.
    public final void queryStoredMedia(List<PostPayload> items) {
        ArrayList<String> urls = new ArrayList<>();
        for (PostPayload item : items) {
            urls.add(item.link);
        }
        if (urls.isEmpty()) {
            return;
        }
        SpiderMediaManager dao = SpiderMediaManager.Holder.INSTANCE;
        SpiderDao queryDao = dao.database.spiderDao();
        String sqlStr = "SELECT * FROM spider_data WHERE ";
        StringBuilder sb = new StringBuilder();
        sb.append(sqlStr);
        // short codes are passed as bind arguments
        Object[] bindArgs = new Object[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            sb.append("url GLOB ?");
            bindArgs[i] = "*/" + url + "*";
            if (i != urls.size() - 1) {
                sb.append(" or ");
            }
        }
        String sql = sb.toString();
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, bindArgs);
        // SpiderListQuery needs the concrete implementation, so the DAO is cast here.
        SpiderDaoImpl daoImpl = (SpiderDaoImpl) queryDao;
        SpiderListQuery listQuery = new SpiderListQuery(daoImpl, query);
        // The query runs on the io scheduler; DownloadStateUpdater applies the matches to these
        // items on the main thread, and errors only go to the logger.
        Maybe.fromCallable(listQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(UrlUtils.bindLifecycle(this))
                .subscribe(new DownloadStateUpdater(this, items), DownloadErrorLogger.INSTANCE);
    }

    // Must be called before any download of posts without media, since onClickDownload passes
    // postParser to each parse.
    public void initPostParser(InstagramClient instagramClient) {
        postParser = new ParserTask(instagramClient, new PostParseCallback(this));
    }

    public void requestInitialLoad() {
        // before the view is bound the load is done in onViewCreated
        if (unbinder == null) {
            pendingInitialLoad = true;
        } else {
            loadPage(true);
        }
    }

    // Needs both a host and an action bar; without either the title is left unchanged.
    public final void updateTitle() {
        MediaPreviewPresenter presenter = this.host;
        if (presenter == null) {
            return;
        }
        ActionBar actionBar = presenter.getDownloadState();
        if (actionBar == null) {
            return;
        }
        if (selectionState.selectMode) {
            // In selection mode the title shows the selected count and an up arrow is shown.
            String title = String.format(getString(R.string.format_select_count), selectionState.selectedItems.size());
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            String mediaId = presenter.getMediaId();
            actionBar.setTitle(mediaId);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK (-1) reloads the saved state of every loaded item and
        // refreshes the free-count tips.
        if (requestCode == 2 && resultCode == -1) {
            queryStoredMedia(selectionState.items);
            selectAndDownloadView.updateCountTips();
            if (!UrlUtils.isActivityFinishing(getActivity())) {
                MediaPreviewPresenter presenter = host;
                if (presenter != null && !presenter.isAdShowing()) {
                    // Uses the same spider_count threshold as onStart, but does not check or clear
                    // interstitialPending.
                    if (UrlUtils.getSpiderCount() >= RemoteConfig.InstanceHolder.INSTANCE.getInt("show_iad_count", 2)) {
                        host.showContent();
                    }
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_preview, container, false);
        // Binding sets unbinder, which requestInitialLoad uses to tell that the view exists.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so a later requestInitialLoad defers its load instead of touching unbound views.
        unbinder = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions can call the @AfterPermissionGranted(1) method after
        // a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the grid: a three-column layout with 3 dp spacing, this fragment's adapter, the
        // error and empty views, and the paging listener.
        selectionState.listener = new ItemListener(this);
        pagerRecyclerView.setEnablePullDownRefresh(false);
        pagerRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(3,
                (int) MediaUtils.dpToPx(3.0f), (int) MediaUtils.dpToPx(3.0f), 0, false, 0));
        pagerRecyclerView.getRecyclerView().setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
        pagerRecyclerView.getRecyclerView().setAdapter(selectionState);
        pagerRecyclerView.setErrorView(errorView);
        pagerRecyclerView.setEmptyView(emptyView);
        pagerRecyclerView.setListener(new PagerRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                Logger.log(3, "MediaPreviewFragment", "onLoadNextPage");
                loadPage(false);
            }

            @Override
            public void onLoadMore() {
                loadPage(true);
            }
        });
        View loadingFooter = MediaUtils.inflateLayout(getContext(), R.layout.view_load_data_footer_loading);
        // Both footers fill the width and wrap their content height (-1 and -2).
        loadingFooter.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        pagerRecyclerView.setLoadMoreFooterView(loadingFooter);
        View loadErrorFooter = MediaUtils.inflateLayout(getContext(), R.layout.view_load_data_footer_error_tips);
        loadErrorFooter.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        loadErrorFooter.setOnClickListener(new ToggleClickListener(this));
        pagerRecyclerView.setLoadMoreErrorFooterView(loadErrorFooter);
        selectAndDownloadView.setListenter(new SelectAndDownloadCallback(this));
        // Runs the first load that requestInitialLoad deferred while the view was unbound.
        if (pendingInitialLoad) {
            loadPage(true);
        }
    }

    // Holds the fragment so the adapter's item actions can reach it; installed in onViewCreated.
    public static class ItemListener implements MediaPreviewAdapter.ItemActionListener {
        public final MediaPreviewFragment fragment;

        public ItemListener(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }
    }

    // Holds the fragment for the select-and-download bar's actions; installed at the end of
    // onViewCreated.
    public static class SelectAndDownloadCallback implements SelectAndDownloadView.SelectAndDownloadListener {
        public final MediaPreviewFragment outer;

        public SelectAndDownloadCallback(MediaPreviewFragment outer) {
            this.outer = outer;
        }
    }

    // Holds the fragment for parse results; created by initPostParser for the shared postParser.
    public static class PostParseCallback implements ParserTask.Callback {
        public final MediaPreviewFragment fragment;

        public PostParseCallback(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }
    }
}

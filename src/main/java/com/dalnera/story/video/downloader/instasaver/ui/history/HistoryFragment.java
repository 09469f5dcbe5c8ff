/*
 * Lists stored posts, each row showing a cover, author, hashtag-highlighted caption and media-type
 * icon, in a paged RecyclerView with an edit mode for multi-select deletion. onCreateView sets up
 * the activity-scoped HistoryViewModel and VipViewModel, observers bound to the view lifecycle,
 * and the PagerRefreshView, whose refresh and load-more callbacks both call HistoryViewModel.load.
 * The adapter's items and the fragment's selectedItems drive binding, and isEditMode decides
 * whether checkboxes or more buttons show. Each change to isEditMode is followed by
 * invalidateOptionsMenu and notifyDataSetChanged so that the menu and rows catch up. Callers reach
 * tab visibility and back handling through the TabPage methods setActive and isActive.
 */
package com.dalnera.story.video.downloader.instasaver.ui.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.base.widgets.recyclerview.PagerRefreshView;
import com.common.mad.ads.MadBannerView;
import com.common.mad.ads.config.AdConfig;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import app.post.popup.Loadable;
import app.post.popup.SpiderMediaManager;
import app.post.popup.TabPage;
import app.store.dao.SpiderWithMedia;
import app.ui.history.ClearConfirmListener;
import app.ui.history.DeleteClickListener;
import app.ui.history.HistoryEmptyStateView;
import app.ui.history.HistoryViewModel;
import app.ui.history.OpenMediaClickListener;
import app.ui.history.PageResultObserver;
import app.ui.history.ReloadObserver;
import app.ui.history.SelectionCheckListener;
import app.ui.history.SelectionClearer;
import app.ui.history.VipVisibilityObserver;
import app.vip.dialog.VipViewModel;
import app.recycler.pager.BaseRecyclerViewAdapter;
import app.remoteconfig.RemoteConfig;
import app.util.MediaUtils;
import app.util.StringBuilderUtil;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HistoryFragment extends Fragment implements TabPage {

    public static final int INITIAL_PAGE = 0;

    /**
     * Cast to MainActivity wherever it is used, so anything assigned here must be a MainActivity.
     * Null simply skips the VIP dialog and the interstitial.
     */
    public Loadable activityCallback;
    public HistoryViewModel historyViewModel;
    public VipViewModel userViewModel;
    /**
     * Created with the fragment rather than with its view, so its items outlive view recreation;
     * onCreateView attaches it to each new RecyclerView.
     */
    public final HistoryFragment.HistoryAdapter adapter = new HistoryFragment.HistoryAdapter();
    public String tag = "HistoryFragment";

    public TextView emptyTipsView;
    public PagerRefreshView refreshView;
    public CardView helpCard;
    public MadBannerView bannerView;

    /**
     * Read by onCreateOptionsMenu and onBindViewHolder, so each change must be followed by
     * invalidateOptionsMenu and notifyDataSetChanged.
     */
    public boolean isEditMode;
    /**
     * Rows ticked in edit mode. Binding checks membership with contains, and exitEditMode empties
     * the list.
     */
    public List<SpiderWithMedia> selectedItems = new ArrayList();

    /**
     * Static twin of loadPage, used by RefreshListener. The flag goes both to the refresh view's
     * loading state and to the view model.
     */
    public static void requestLoad(HistoryFragment historyFragment, boolean z) {
        historyFragment.refreshView.setLoading(z);
        historyFragment.historyViewModel.load(z);
    }

    /**
     * Only true has an effect; false leaves the action bar and banner untouched.
     */
    @Override
    public void setActive(boolean isActive) {
        onTabVisibilityChanged(isActive);
    }

    /**
     * Not a pure query. When edit mode is on, this leaves it and returns true; otherwise it
     * returns false and changes nothing.
     */
    @Override
    public boolean isActive() {
        return onBackPressed();
    }

    /**
     * When the tab becomes visible, this resets the title and, unless the user is VIP, prepares
     * the banner. The ad space is assigned only while the banner has none, and after that the
     * banner reloads whenever needsRefresh reports true. A null userViewModel, before onCreateView
     * has run, counts as non-VIP.
     */
    public void onTabVisibilityChanged(boolean z) {
        if (z) {
            if (getActivity() != null) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(R.string.title_history);
                }
            }
            VipViewModel baseViewModel = this.userViewModel;
            if (baseViewModel == null || !baseViewModel.isVip()) {
                MadBannerView adBannerView = this.bannerView;
                if (adBannerView != null) {
                    if (adBannerView.getAdSpace() == null) {
                        // A fresh AdConfig is passed as the default value for the "adConfig"
                        // remote key.
                        AdConfig adConfig = RemoteConfig.Holder.INSTANCE.getObject("adConfig", new AdConfig(),
                                AdConfig.class);
                        this.bannerView.setAdSpace(adConfig.getAdSpace("history_top_banner"));
                        this.bannerView.setAdListener(new HistoryEmptyStateView(this));
                    }
                    if (this.bannerView.needsRefresh()) {
                        this.bannerView.reload();
                    }
                }
            }
        }
    }

    /**
     * Returns true when the back press was used up by leaving edit mode.
     */
    public boolean onBackPressed() {
        if (this.isEditMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    public final void exitEditMode() {
        // Cleared before invalidateOptionsMenu, because the rebuilt menu reads isEditMode to
        // decide which items to show.
        this.isEditMode = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setTitle(R.string.title_history);
            }
        }
        // Dropping the selection and rebinding hides every checkbox and brings the more buttons
        // back.
        this.selectedItems.clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * onCreateView calls this with true for the first load.
     */
    public final void loadPage(boolean z) {
        this.refreshView.setLoading(z);
        this.historyViewModel.load(z);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow is enabled only while editing, so here it cancels edit mode.
            case android.R.id.home:
                exitEditMode();
                break;
            case R.id.menu_delete:
                // Does nothing when the selection is empty. The message depends on the count: with
                // 3 selected it formats format_delete_many_tips with 3, and with exactly 1 it uses
                // delete_one_tips. One ClearConfirmListener serves both buttons and receives the
                // live selectedItems list together with a SelectionClearer.
                if (!this.selectedItems.isEmpty() && getActivity() != null) {
                    List<SpiderWithMedia> list = this.selectedItems;
                    SelectionClearer selectionClearer = new SelectionClearer(this);
                    if (!list.isEmpty() && getActivity() != null) {
                        ClearConfirmListener onClickListener = new ClearConfirmListener(this,
                                list, selectionClearer);
                        String string = list.size() > 1 ? String.format(getString(
                                R.string.format_delete_many_tips), list.size()) : getString(R.string.delete_one_tips);
                        new AlertDialog.Builder(getActivity())
                                .setMessage(string)
                                .setPositiveButton(getString(R.string.delete), onClickListener)
                                .setNegativeButton(R.string.cancel, onClickListener)
                                .show();
                    }
                }
                break;
            case R.id.menu_edit:
                // Edit mode is refused while the list is empty. The title then switches to the
                // selection count.
                if (!this.adapter.items.isEmpty()) {
                    this.isEditMode = true;
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }
                        updateSelectCountTitle();
                    }
                    this.adapter.notifyDataSetChanged();
                }
                break;
            // Toggles on whether anything is selected. With 2 of 5 rows ticked it clears them all;
            // only from an empty selection does it add every adapter item, so no duplicates are
            // added.
            case R.id.menu_select_all:
                if (this.selectedItems.isEmpty()) {
                    this.selectedItems.addAll(this.adapter.items);
                } else {
                    this.selectedItems.clear();
                }
                this.adapter.notifyDataSetChanged();
                updateSelectCountTitle();
                break;
            case R.id.vip:
                Loadable activityListener = this.activityCallback;
                if (activityListener != null) {
                    ((MainActivity) activityListener).showVipDialog();
                }
                break;
            default:
                break;
        }
        // Every branch falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Example: with 3 items selected the title is format_select_count formatted with 3. Nothing
     * happens when the fragment is detached.
     */
    public final void updateSelectCountTitle() {
        if (getActivity() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            String string = String.format(getString(R.string.format_select_count),
                    this.selectedItems.size());
            actionBar.setTitle(string);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The interstitial appears only for request code 1, when UrlUtils does not ask to skip
        // ads, the user is not VIP, and the trigger count has reached the remote "show_iad_count"
        // value. With that value's default of 2, counts 0 and 1 show nothing and counts of 2 or
        // more show the ad. userViewModel must already be set by onCreateView.
        if (requestCode == 1 && !UrlUtils.shouldSkipAd(getActivity()) && !this.userViewModel.isVip()
                && UrlUtils.getAdTriggerCount() >= RemoteConfig.Holder.INSTANCE.getInt("show_iad_count", 2)) {
            Loadable activityListener = this.activityCallback;
            if (activityListener != null) {
                ((MainActivity) activityListener).showInterstitial();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.action_menu_history, menu);
        // Positions 0 and 1 show outside edit mode and positions 2 and 3 show inside it, so the
        // item order in action_menu_history must follow this split.
        if (menu != null) {
            if (this.isEditMode) {
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(true);
                menu.getItem(3).setVisible(true);
            } else {
                menu.getItem(0).setVisible(true);
                menu.getItem(1).setVisible(true);
                menu.getItem(2).setVisible(false);
                menu.getItem(3).setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Both view models come from the activity's ViewModelProvider, so they are shared through
        // that activity's store and outlive this fragment's view.
        FragmentActivity activity = requireActivity();
        this.historyViewModel = new ViewModelProvider(activity).get(HistoryViewModel.class);
        View inflate = layoutInflater.inflate(R.layout.fragment_history, viewGroup, false);
        this.emptyTipsView = (TextView) inflate.findViewById(R.id.tv_empty_tips);
        this.refreshView = (PagerRefreshView) inflate.findViewById(R.id.pager_refresh_view);
        View s = MediaUtils.inflateLayout(getContext(), R.layout.view_load_data_footer_loading);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the loading footer spans the full width
        // and wraps its height.
        s.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.refreshView.setLoadMoreFooterView(s);
        this.helpCard = (CardView) inflate.findViewById(R.id.cv_help);
        this.refreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        // Observers are tied to the view lifecycle owner, so LiveData drops them when the view is
        // destroyed and they do not pile up when the view is recreated. Page results go to
        // PageResultObserver, and changes to SpiderMediaManager.savingState go to ReloadObserver.
        this.historyViewModel.pageResult.observe(getViewLifecycleOwner(), new PageResultObserver(this));
        SpiderMediaManager.Holder.INSTANCE.savingState.observe(getViewLifecycleOwner(), new ReloadObserver(this));
        this.refreshView.getRecyclerView().setAdapter(this.adapter);
        this.refreshView.setListener(new HistoryFragment.RefreshListener());
        loadPage(true);
        // A banner left from an earlier view of this fragment is destroyed before the field is
        // pointed at the new layout's banner.
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        this.bannerView = (MadBannerView) inflate.findViewById(R.id.mad_banner);
        // userViewModel is first assigned here. onTabVisibilityChanged allows for it being null,
        // while onResume, which runs after onCreateView, uses it directly.
        VipViewModel baseViewModel = new ViewModelProvider(requireActivity()).get(VipViewModel.class);
        this.userViewModel = baseViewModel;
        baseViewModel.vipState.observe(this.getViewLifecycleOwner(), new VipVisibilityObserver(this));
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MadBannerView adBannerView = this.bannerView;
        if (adBannerView != null) {
            adBannerView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userViewModel.isVip()) {
            FrameLayout adBannerView = this.bannerView;
            if (adBannerView != null) {
                // 8 is View.GONE, so VIP users have the banner hidden on every resume.
                adBannerView.setVisibility(8);
            }
        }
    }

    public interface HistoryListener {
    }

    /**
     * Looks up the row's child views once per holder, so binding does not repeat findViewById.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarImage;
        public final ImageView coverImage;
        public final TextView userNameText;
        public final TextView captionText;
        public final View rootView;
        public final CheckBox selectCheckBox;
        public final ImageView postIcon;
        public final ImageView moreButton;

        public HistoryViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.coverImage = view.findViewById(R.id.iv_cover);
            this.avatarImage = view.findViewById(R.id.iv_user_avatar);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.captionText = view.findViewById(R.id.tv_caption);
            this.selectCheckBox = view.findViewById(R.id.cb_delete);
            this.postIcon = view.findViewById(R.id.iv_post_icon);
            this.moreButton = view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Binds items to view_history_list_item rows. It reads the outer fragment's isEditMode and
     * selectedItems directly, so both must be updated before notifyDataSetChanged is called.
     */
    public class HistoryAdapter extends BaseRecyclerViewAdapter {

        public final List<SpiderWithMedia> items = new ArrayList();
        public final HistoryFragment fragment = HistoryFragment.this;

        @Override
        public int getItemCount() {

            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left untouched.
            if (!(holder instanceof HistoryViewHolder)) {
                return;
            }
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            SpiderWithMedia spiderWithMedia = this.items.get(position);
            // Content is filled only when the item, its spiderData and its mediaDataList are all
            // non-null. Otherwise the row keeps whatever its recycled holder last showed, although
            // the listeners and edit-mode state below are still applied.
            if (!(spiderWithMedia == null || spiderWithMedia.spiderData == null
                    || spiderWithMedia.mediaDataList == null)) {
                // Glide requests are tied to this fragment's lifecycle and pass through
                // StringBuilderUtil.applyOptions before loading into the views.
                StringBuilderUtil.applyOptions(Glide.with(HistoryFragment.this)
                        .load(spiderWithMedia.spiderData.coverPath)).into(viewHolder.coverImage);
                StringBuilderUtil.applyOptions(Glide.with(HistoryFragment.this)
                        .load(spiderWithMedia.spiderData.authorAvatar)).into(viewHolder.avatarImage);
                viewHolder.userNameText.setText(spiderWithMedia.spiderData.authorName);
                TextView textView = viewHolder.captionText;
                String str = spiderWithMedia.spiderData.caption;
                SpannableString newSpannable;
                if (str == null) {
                    newSpannable = new SpannableString("");
                } else {
                    // Highlight hashtags in the caption
                    Pattern compile = Pattern.compile("(?:#)([\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_](?:(?:[\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_]|(?:\\.(?!\\.))){0,28}(?:[\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_]))?)");
                    // The pattern matches '#' followed by a tag of 1 to 30 characters. The tag has
                    // one first character, up to 28 middle characters in which a dot may appear
                    // but never twice in a row, and a non-dot last character. Example: in "hi
                    // #a.b..c" only "#a.b" is matched.
                    newSpannable = new SpannableString(str);
                    Matcher matcher = compile.matcher(str);
                    while (matcher.find()) {
                        // Each match is colored with an opaque ARGB color; flag 34 is
                        // SPAN_EXCLUSIVE_INCLUSIVE. A null caption is shown as empty text.
                        newSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(
                                        "#ff01579b")), matcher.start(),
                                matcher.end(), 34);
                    }
                }
                textView.setText(newSpannable);
                ImageView imageView = viewHolder.postIcon;
                List<MediaData> list = spiderWithMedia.mediaDataList;
                Iterator<MediaData> iterator = list.iterator();
                // The scan stops at the first item whose isVideo is true.
                boolean hasVideo = false;
                while (iterator.hasNext()) {
                    if (iterator.next().isVideo) {
                        hasVideo = true;
                        break;
                    }
                }
                // No video and at most one media item hides the icon (8 is GONE). Any video shows
                // the video icon. Otherwise, for example with three images, the pictures icon is
                // shown.
                if (!hasVideo && list.size() <= 1) {
                    imageView.setVisibility(8);
                } else if (hasVideo) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.video);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.pics);
                }
            }
            // The listener is replaced before setChecked, so the programmatic check below reports
            // to this row's item rather than to the item the recycled holder was last bound to.
            viewHolder.selectCheckBox.setOnCheckedChangeListener(new SelectionCheckListener(this, spiderWithMedia));
            // In edit mode the checkbox shows its state from selectedItems, and the more button
            // becomes invisible (4) but keeps its space. Outside edit mode the checkbox is
            // invisible and the more button is visible (0).
            if (HistoryFragment.this.isEditMode) {
                viewHolder.selectCheckBox.setVisibility(View.VISIBLE);
                viewHolder.selectCheckBox.setChecked(
                        HistoryFragment.this.selectedItems.contains(spiderWithMedia));
                viewHolder.moreButton.setVisibility(4);
            } else {
                viewHolder.selectCheckBox.setVisibility(4);
                viewHolder.moreButton.setVisibility(0);
            }
            // Click listeners are rebuilt on every bind so that each points at the current item,
            // even a null one.
            viewHolder.rootView.setOnClickListener(new OpenMediaClickListener(this, spiderWithMedia));
            viewHolder.moreButton.setOnClickListener(new DeleteClickListener(this, spiderWithMedia));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = HistoryFragment.this.getContext();

            HistoryFragment.HistoryViewHolder viewHolder = new HistoryFragment.HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.view_history_list_item, viewGroup, false));
            return viewHolder;
        }
    }

    /**
     * Load-more passes true and pull-to-refresh passes false, both through requestLoad to the
     * refresh view and to HistoryViewModel.load.
     */
    public class RefreshListener implements PagerRefreshView.RefreshListener {
        @Override
        public void onLoadMore() {
            HistoryFragment.requestLoad(HistoryFragment.this, true);
        }

        @Override
        public void onRefresh() {
            HistoryFragment.requestLoad(HistoryFragment.this, false);
        }
    }
}

/*
 * Builds the settings screen from its layout and binds the switches, save path and VIP state
 * through observers on view models scoped to the activity. It wires the switches and rows to
 * listener objects that each receive this fragment. The account row's text is recomputed from the
 * saved session on each resume and after request code 1 returns OK. When the tab becomes active it
 * sets the action bar title and, for non-VIP users, sets up the banner from remote config the
 * first time and reloads it when the banner asks for a refresh. The banner is destroyed with the
 * fragment.
 */
package com.dalnera.story.video.downloader.instasaver.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.common.mad.ads.MadBannerView;
import com.common.mad.ads.config.AdConfig;
import com.dalnera.story.video.downloader.instasaver.R;

import app.post.popup.Loadable;
import app.post.popup.TabPage;
import app.remoteconfig.RemoteConfig;
import app.vip.dialog.VipViewModel;
import ins.session.SessionStore;
import ui.setting.listeners.AdShowListener;
import ui.setting.listeners.AutoDownloadObserver;
import ui.setting.listeners.AutoDownloadSwitchListener;
import ui.setting.listeners.DeleteAllClickListener;
import ui.setting.listeners.ExitAccountClickListener;
import ui.setting.listeners.SavePathObserver;
import ui.setting.listeners.SettingViewModel;
import ui.setting.listeners.ShowCollectionObserver;
import ui.setting.listeners.ShowCollectionSwitchListener;
import ui.setting.listeners.VipStatusObserver;

/**
 * Settings tab: the auto-download and show-collection switches, the save path, delete all,
 * Instagram log in / log out and a banner ad hidden for VIP users.
 */
public class SettingFragment extends Fragment implements TabPage {

    public Loadable host;
    public SettingViewModel settingViewModel;
    public VipViewModel accountViewModel;
    public MadBannerView bannerView;
    public CompoundButton autoDownloadCheck;
    public CompoundButton showCollectionCheck;
    public TextView savePathText;
    public TextView exitAccountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Activity scope, so the home tab reads the same switch values.
        settingViewModel = new ViewModelProvider(requireActivity()).get(SettingViewModel.class);
        // Also scoped to the activity, so any screen in the same activity that asks for
        // VipViewModel gets this same instance and VIP state.
        accountViewModel = new ViewModelProvider(requireActivity()).get(VipViewModel.class);
        autoDownloadCheck = view.findViewById(R.id.sw_auto_download);
        showCollectionCheck = view.findViewById(R.id.sw_show_collection);
        savePathText = view.findViewById(R.id.tv_save_path);
        exitAccountText = view.findViewById(R.id.tv_exit_account);
        bannerView = view.findViewById(R.id.mad_banner);
        // Observers are tied to the view lifecycle, so LiveData delivers nothing before that
        // lifecycle is started and stops when the view is destroyed, even if the fragment itself
        // lives on.
        settingViewModel.autoDownloadEnabled.observe(getViewLifecycleOwner(), new AutoDownloadObserver(this));
        settingViewModel.savePath.observe(getViewLifecycleOwner(), new SavePathObserver(this));
        settingViewModel.showCollection.observe(getViewLifecycleOwner(), new ShowCollectionObserver(this));
        autoDownloadCheck.setOnCheckedChangeListener(new AutoDownloadSwitchListener(this));
        showCollectionCheck.setOnCheckedChangeListener(new ShowCollectionSwitchListener(this));
        view.findViewById(R.id.tv_delete_all).setOnClickListener(new DeleteAllClickListener(this));
        exitAccountText.setOnClickListener(new ExitAccountClickListener(this));
        accountViewModel.vipState.observe(getViewLifecycleOwner(), new VipStatusObserver(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A log in started from another screen also ends with this fragment resumed.
        updateLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled here; a cancelled result leaves the text
        // until the next onResume.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            updateLoginState();
        }
    }

    /**
     * The account row offers log out while a session is saved, and log in otherwise.
     */
    public void updateLoginState() {
        // exitAccountText stays null until onCreateView has run, so an earlier call does nothing.
        if (exitAccountText != null) {
            // A null session gives the log-in text; any non-null session gives the log-out text.
            exitAccountText.setText(SessionStore.Holder.instance.loadSession() == null
                    ? R.string.login_ins_account : R.string.logout_ins_account);
        }
    }

    @Override
    public void setActive(boolean isActive) {
        // Deactivation does nothing, so the banner is neither paused nor destroyed here.
        if (!isActive) {
            return;
        }
        if (getActivity() != null) {
            // The cast requires the host activity to be an AppCompatActivity; any other activity
            // throws ClassCastException here.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.title_setting);
            }
        }
        // As on the history tab: the ad space and listener are set the first time the tab shows.
        if ((accountViewModel == null || !accountViewModel.isVip()) && bannerView != null) {
            // A null ad space marks the first activation; later activations only check
            // needsRefresh.
            if (bannerView.getAdSpace() == null) {
                // Reads the "adConfig" remote value as an AdConfig, passing a new AdConfig along
                // with the class.
                AdConfig adConfig = RemoteConfig.InstanceHolder.instance.getObject("adConfig", new AdConfig(),
                        AdConfig.class);
                bannerView.setAdSpace(adConfig.getAdSpace("setting_top_banner"));
                bannerView.setAdListener(new AdShowListener(this));
            }
            // Reloading only on request keeps switching back and forth between tabs from reloading
            // the banner each time.
            if (bannerView.needsRefresh()) {
                bannerView.reload();
            }
        }
    }

    /**
     * Back is never consumed here.
     */
    @Override
    public boolean isActive() {
        // Returns false even after setActive(true), since no active flag is stored.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy, not onDestroyView, so bannerView still refers to the banner in the
        // last view that was created.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}

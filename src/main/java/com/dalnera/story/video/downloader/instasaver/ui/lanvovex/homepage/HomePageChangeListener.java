/*
 * Keeps the activity's current tab index in step with the view pager. When the user switches tabs,
 * it takes the previously shown fragment out of selection mode.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import androidx.viewpager.widget.ViewPager;

import app.log.Logger;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final InsHomePageActivity activity;

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public HomePageChangeListener(InsHomePageActivity insHomePageActivity) {
        this.activity = insHomePageActivity;
    }

    @Override
    public void onPageSelected(int position) {
        Logger.log(4, "InsHomePageActivity", "view pager onPageSelected " + position);
        InsHomePageActivity insHomePageActivity = this.activity;
        int previous = insHomePageActivity.tabIndex;
        // This is stored before the check, so tabIndex follows the pager even when the old index
        // is out of range.
        insHomePageActivity.tabIndex = position;
        if (previous != position) {
            // Both indices must lie within fragments. For example, moving from 0 to 1 with two
            // fragments calls exitSelectionMode on fragment 0, while a negative previous value
            // skips the call.
            if (previous >= 0 && position >= 0 && previous < insHomePageActivity.fragments.size() && position < insHomePageActivity.fragments.size()) {
                insHomePageActivity.fragments.get(previous).exitSelectionMode();
            }
        }
    }
}

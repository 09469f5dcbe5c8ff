/*
 * Keeps the main activity in step with the view pager. When a page is selected, it records the new
 * tab, checks the matching bottom navigation item, updates the fragment menus and moves the active
 * flag from the old page to the new one.
 */
package app.post.popup;

import androidx.viewpager.widget.ViewPager;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }

    @Override
    public void onPageSelected(int position) {
        int lastPos = activity.currentTab;
        activity.currentTab = position;

        // Sync BottomNav
        activity.bottomNav.getMenu().getItem(position).setChecked(true);

        activity.updateFragmentMenus(position);

        // Notify TabPage visibility
        if (lastPos != -1) {
            ((TabPage) activity.pagerAdapter.getFragment(lastPos)).setActive(false);
        }
        ((TabPage) activity.pagerAdapter.getFragment(position)).setActive(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }
}

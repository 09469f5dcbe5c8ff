/*
 * ViewPager adapter that shows a fixed list of fragments and uses each fragment's view as the page
 * object. instantiateItem adds a fragment to the FragmentManager the first time and puts its view
 * in the pager. destroyItem only detaches that view, leaving the fragment added, so a later
 * instantiateItem just reattaches it.
 */
package app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragmentListAdapter extends PagerAdapter {
    public List<Fragment> mFragments;
    public FragmentManager mFragmentManager;
    public List<String> mTitles;

    /**
     * With this constructor mTitles stays null and every page title is null.
     */
    public FragmentListAdapter (FragmentManager fm, List<Fragment> fragments) {
        mFragmentManager = fm;
        mFragments = fragments;
    }

    public FragmentListAdapter (FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        mFragmentManager = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the fragment's view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment stays in the FragmentManager; only its view leaves the container.
        container.removeView(mFragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be missing or shorter than the fragment list; those positions get a null
        // title.
        if (mTitles == null || position >= mTitles.size()) {
            return null;
        }
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        // Only fragments not yet added are committed, so reattaching a page does not add the
        // fragment twice.
        if (!fragment.isAdded()) {
            // add fragment to FragmentManager
            // The fragment's simple class name becomes its tag, so two fragments of one class
            // share a tag.
            // commit and run the pending transaction right away
            mFragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitNowAllowingStateLoss();
        }
        // A view that still has a parent is not added again; Android's addView throws for a child
        // that already has a parent.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        // The same view object is returned on every call for this position, matching
        // isViewFromObject.
        return fragment.getView();
    }

    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
}

package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

/**
 * Collection callback bound to the home fragment.
 */
public final class FragmentHolder implements CollectionAdapter.CollectionItemCallback {
    /**
     * Keeps the fragment so collection clicks can start activities from it.
     */
    public final HomeFragment fragment;

    public FragmentHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }

}

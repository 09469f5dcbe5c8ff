package app.home.callback;

import b.p.t;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.List;

/**
 * Resets the parser when the shown download is in the posted path list.
 */
public final class DownloadedListObserver implements t {

    public final HomeFragment fragment;

    public DownloadedListObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object data) {
        HomeFragment homeFragment = fragment;
        List list = (List) data;
        ParserViewModel viewModel = homeFragment.downloadViewModel;
        // Reset only applies after a finished download; other steps ignore posted lists, and a
        // null list does nothing.
        if (viewModel.stateLiveData.d() != null
                && viewModel.stateLiveData.d().step == ParserViewModel.ParseStep.DownloadSuccessed
                && list != null) {
            // The loop does not stop after a match, so duplicate matching paths call reset more
            // than once.
            for (String path : (List<String>) list) {
                if (MediaUtils.pathMatchesUrl(path, viewModel.stateLiveData.d().url)) {
                    viewModel.reset();
                }
            }
        }
    }
}

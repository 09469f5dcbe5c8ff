/*
 * Watches a posted list of file paths and returns the parser to its starting state when the result
 * currently shown as downloaded appears among those paths.
 */
package app.home.callback;

import androidx.lifecycle.Observer;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.List;

/**
 * Resets the parser when the shown download is in the posted path list.
 */
public final class DownloadedListObserver implements Observer {

    public final HomeFragment fragment;

    public DownloadedListObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        HomeFragment homeFragment = fragment;
        List list = (List) data;
        ParserViewModel viewModel = homeFragment.parserViewModel;
        // Only a finished download is compared; a null list or any other step leaves the parser
        // untouched.
        if (viewModel.stateLiveData.getValue() != null
                && viewModel.stateLiveData.getValue().step == ParserViewModel.ParseStep.DownloadSuccessed
                && list != null) {
            // Each element is cast to String and compared with the state's url through
            // MediaUtils.isEqual, so a match at any position triggers reset.
            for (String path : (List<String>) list) {
                if (MediaUtils.isEqual(path, viewModel.stateLiveData.getValue().url)) {
                    viewModel.reset();
                }
            }
        }
    }
}

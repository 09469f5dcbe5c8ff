package app.home.callback;

import app.instagram.fetch.InstagramException;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;

/**
 * Emits the favorites response, then completes unless disposed.
 */
public final class DownloadOftenSubscriber implements ObservableOnSubscribe {
    public final BatchViewModel viewModel;

    public DownloadOftenSubscriber(BatchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws InstagramException {
        // An empty cursor with page size 12 fetches only the first page.
        String cursor = "";
        GetFavoriteData response =
                this.viewModel.repository.fetchSavedPage(cursor, 12);
        emitter.onNext(response);
        // Completion is signalled only when the emitter is not already disposed.
        emitter.onComplete();
    }
}

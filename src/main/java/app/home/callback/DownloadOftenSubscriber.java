package app.home.callback;

import app.instagram.fetch.InstagramException;
import d.j.a.a.a.a.response.GetFavoriteData;

/**
 * Emits the favorites response, then completes unless disposed.
 */
public final class DownloadOftenSubscriber implements f.a.n {
    public final BatchViewModel viewModel;

    public DownloadOftenSubscriber(BatchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(f.a.m emitter) throws InstagramException {
        // An empty cursor with page size 12 fetches only the first page.
        String cursor = "";
        GetFavoriteData response =
                this.viewModel.repository.getFavorites(cursor, 12);
        f.a.w.e.d.b_2.a_2 createEmitter = (f.a.w.e.d.b_2.a_2) emitter;
        createEmitter.d(response);
        // Completion is signalled only when the emitter is not already disposed; the finally block
        // disposes it even if onComplete throws.
        if (!createEmitter.a()) {
            try {
                createEmitter.a.onComplete();
            } finally {
                f.a.w.a.b_2.a(createEmitter);
            }
        }
    }
}

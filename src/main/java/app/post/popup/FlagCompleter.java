package app.post.popup;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/**
 * Flags the manager as both loading and saving, then completes at once.
 */
public class FlagCompleter implements CompletableSource {
    public final SpiderMediaManager source;

    public FlagCompleter(SpiderMediaManager source) {
        this.source = source;
    }

    @Override
    public void subscribe(CompletableObserver emitter) {
        // Runs on the io thread, so the flags are posted to the main thread before completing.
        source.loadingState.postValue(true);
        source.savingState.postValue(true);
        emitter.onComplete();
    }
}

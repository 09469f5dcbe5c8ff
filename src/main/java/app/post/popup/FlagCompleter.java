package app.post.popup;

import f.a.c_2;
import f.a.e_2;

/**
 * Flags the manager as both loading and saving, then completes at once.
 */
public class FlagCompleter implements e_2 {
    public final SpiderMediaManager source;

    public FlagCompleter(SpiderMediaManager source) {
        this.source = source;
    }

    @Override
    public void a(c_2 emitter) {
        // Both flags are set before completion so observers see them before anything chained after
        // this runs.
        source.loadingState.setValue(true);
        source.savingState.setValue(true);
        emitter.onComplete();
    }
}

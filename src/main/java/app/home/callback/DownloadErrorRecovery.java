/*
 * Serves as the error consumer when stale media is removed: whatever error arrives is ignored, and
 * parsing restarts with the same state, so a failed delete still leads to a fresh parse.
 */
package app.home.callback;

public final class DownloadErrorRecovery implements io.reactivex.functions.Consumer {
    public final ParserViewModel viewModel;
    public final ParserViewModel.ParseState state;

    public DownloadErrorRecovery(ParserViewModel viewModel, ParserViewModel.ParseState state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override public final void accept(Object x) {
        viewModel.startParsing(state);
    }
}

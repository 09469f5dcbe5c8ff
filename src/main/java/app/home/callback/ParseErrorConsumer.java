/*
 * Handles an error from the media lookup by passing the captured parse state back to the parser
 * view model's startParsing and then logging the error.
 */
package app.home.callback;

import app.log.Logger;

/**
 * Handles a failed media lookup for the given parse state.
 */
public final class ParseErrorConsumer implements io.reactivex.functions.Consumer {
    public final ParserViewModel viewModel;
    public final ParserViewModel.ParseState state;

    /**
     * startParsing receives the state captured at construction, not whatever the live data holds
     * when the error arrives.
     */
    public ParseErrorConsumer(ParserViewModel viewModel, ParserViewModel.ParseState state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final void accept(Object value) {
        ParserViewModel parserViewModel = this.viewModel;
        ParserViewModel.ParseState parseState = this.state;
        Throwable throwable = (Throwable) value;
        // startParsing runs before the log call, so the error is logged only after it returns.
        parserViewModel.startParsing(parseState);
        Logger.logError("InsParserViewModel",
                "findMediasInfo error", throwable);
    }
}

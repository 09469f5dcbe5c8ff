/*
 * Shared Action that does nothing, for callers that must supply a completion action.
 */
package app.rate;

public final class NoopAction implements io.reactivex.functions.Action {
    public static final NoopAction INSTANCE = new NoopAction();

    public NoopAction() {
    }

    @Override
    public final void run() {
    }
}

/*
 * Completion action for the media removal stream: tells the dialog's listener that the result is
 * ready, but only if a listener is set.
 */
package app.post.popup;

public final class DeleteCompleteAction implements io.reactivex.functions.Action {
    public final PostPopupDialog dialog;

    public DeleteCompleteAction(PostPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        PostPopupDialog a = dialog;
        PostPopupDialog.Callback callback = a.listener;
        if (callback != null) {
            callback.onResult();
        }
    }
}

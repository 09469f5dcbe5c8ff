/*
 * Error handler for the media removal stream. It ignores the throwable and gives the dialog's
 * listener the same onResult call as on success.
 */
package app.post.popup;

public final class DeleteErrorConsumer implements io.reactivex.functions.Consumer {
    public final PostPopupDialog dialog;

    public DeleteErrorConsumer(PostPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object o) {
        PostPopupDialog a = dialog;
        Throwable throwable = (Throwable) o;
        PostPopupDialog.Callback callback = a.listener;
        if (callback != null) {
            callback.onResult();
        }
    }
}

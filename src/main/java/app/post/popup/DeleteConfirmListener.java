/*
 * Click handler for the delete confirmation dialog. Only the positive button acts: it starts
 * removal of the given media bundles on the IO scheduler and delivers the outcome on the main
 * thread to DeleteCompleteAction or DeleteErrorConsumer.
 */
package app.post.popup;

import android.content.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PostPopupDialog dialog;
    public final List paths;

    public DeleteConfirmListener(PostPopupDialog dialog, List paths) {
        this.dialog = dialog;
        this.paths = paths;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        PostPopupDialog d = dialog;
        List list = paths;

        Objects.requireNonNull(d);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SpiderMediaManager.Holder.INSTANCE.removeMedia(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new DeleteCompleteAction(d),
                            new DeleteErrorConsumer(d)
                    );

            // The dialog is dismissed right after subscribing, without waiting for removal to
            // finish; the listener callbacks still arrive later.
            d.dismiss();
        }
    }
}

/*
 * Runnable the dialog posts with a delay to attach its native ad; dismiss removes it again.
 */
package app.exitdialog;

public final class ShowNativeAdTask implements Runnable {
    public final ExitAndRateDialog dialog;

    public ShowNativeAdTask(ExitAndRateDialog exitAndRateDialog) {
        this.dialog = exitAndRateDialog;
    }

    @Override
    public final void run() {
        this.dialog.showNativeAd();
    }
}

/*
 * A RateDialog.DismissListener that only holds the host FragmentActivity and RateConfig passed to
 * its constructor and defines no behavior of its own.
 */
package app.rateme;

import com.dalnera.story.video.downloader.instasaver.rate.RateConfig;

import androidx.fragment.app.FragmentActivity;

public class RateDialogCallback implements RateDialog.DismissListener {
    public final FragmentActivity host;
    public final RateConfig config;

    public RateDialogCallback(FragmentActivity host, RateConfig config) {
        this.host = host;
        this.config = config;
    }
}

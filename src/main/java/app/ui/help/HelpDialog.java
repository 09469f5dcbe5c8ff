/*
 * Shows the dialog_download_help layout in a BaseDialog, setting it once in the constructor.
 */
package app.ui.help;

import android.content.Context;

import com.dalnera.story.video.downloader.instasaver.R;

import app.dialog.BaseDialog;

public class HelpDialog extends BaseDialog {

    public HelpDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_download_help);
    }
}

/*
 * Shows a delete-all confirmation dialog when clicked.
 */
package ui.setting.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import java.util.Objects;

public final class DeleteAllClickListener implements View.OnClickListener {
    public final SettingFragment settingFragment;
    public DeleteAllClickListener(SettingFragment fragment) { this.settingFragment = fragment; }
    @Override public void onClick(View v) {
        Objects.requireNonNull(settingFragment);
        // Both buttons share NoOpDialogListener, whose onClick does nothing, so either button only
        // lets the dialog close.
        NoOpDialogListener listener = NoOpDialogListener.instance;
        // The dialog is built on the fragment's activity; the delete label is resolved through
        // getString, while the message and cancel label are passed as resource ids.
        new AlertDialog.Builder(settingFragment.getActivity())
                .setMessage(R.string.delete_all_tips)
                .setPositiveButton(settingFragment.getString(R.string.delete), listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
    }
}

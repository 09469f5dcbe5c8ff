/*
 * Shared dialog button listener whose handler does nothing, so a button using it just closes the
 * dialog.
 */
package ui.setting.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener instance = new NoOpDialogListener();
    @Override public void onClick(DialogInterface dialog, int which) { /* no-op */ }
}

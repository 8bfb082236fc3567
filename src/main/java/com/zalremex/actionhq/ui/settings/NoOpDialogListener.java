/*
 * Dialog button handler that does nothing, so clicking the button only closes the dialog.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ActionsSettingsActivity activity;

    NoOpDialogListener(ActionsSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {}
}

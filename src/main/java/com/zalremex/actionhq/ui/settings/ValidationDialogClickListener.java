/*
 * Click handler for the validation dialog's Close button; it does nothing itself, so the click
 * only dismisses the dialog and the form stays as it was.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.DialogInterface;

class ValidationDialogClickListener implements DialogInterface.OnClickListener {

    final ManageActionActivity activity;

    ValidationDialogClickListener(ManageActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

/*
 * Dialog button handler that deletes the action given at creation. It ignores which button was
 * clicked.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.DialogInterface;

import com.zalremex.actionhq.model.Action;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ActionsSettingsActivity activity;
    private final Action action;

    ConfirmDeleteListener(ActionsSettingsActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    public void onClick(final DialogInterface dialog, int which) {
        activity.deleteAction(action);
    }
}

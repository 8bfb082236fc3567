/*
 * Click handler for a row's edit icon. It forwards that row's action to the activity's
 * openEditAction.
 */
package com.zalremex.actionhq.ui.settings;

import android.view.View;

import com.zalremex.actionhq.model.Action;

class EditActionClickListener implements View.OnClickListener {
    final ActionCursorAdapter adapter;
    private final Action action;

    EditActionClickListener(ActionCursorAdapter adapter, Action action) {
        this.adapter = adapter;
        this.action = action;
    }

    public void onClick(View v) {
        adapter.activity.openEditAction(action);
    }
}

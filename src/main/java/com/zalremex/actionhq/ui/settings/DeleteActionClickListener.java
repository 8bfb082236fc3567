/*
 * Click handler for a row's delete icon. It passes that row's action to the activity's
 * confirmDelete instead of deleting directly.
 */
package com.zalremex.actionhq.ui.settings;

import android.view.View;

import com.zalremex.actionhq.model.Action;

class DeleteActionClickListener implements View.OnClickListener {
    final ActionCursorAdapter adapter;
    private final Action action;

    DeleteActionClickListener(ActionCursorAdapter adapter, Action action) {
        this.adapter = adapter;
        this.action = action;
    }

    public void onClick(View v) {
        adapter.activity.confirmDelete(action);
    }
}

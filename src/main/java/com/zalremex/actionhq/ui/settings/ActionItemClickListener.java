/*
 * Opens the edit screen for a tapped action. It maps the clicked cursor row into an Action, then
 * starts ManageActionActivity in EDIT mode with that action's id.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;

final class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final ActionsSettingsActivity activity;

    ActionItemClickListener(ActionsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is the cursor moved to the clicked row, so it can be mapped straight into an
        // Action.
        Cursor data = (Cursor) activity.actionsList.getItemAtPosition(position);
        Action action;
        try {
            // A mapping failure is rethrown unchecked before any intent is built, so a failed tap
            // starts nothing.
            action = activity.getHelper().getActionDao().mapSelectStarRow(new AndroidDatabaseResults(data, null));
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error in onItemClick on action settings", e);
        }

        Intent editActionIntent = new Intent(activity, ManageActionActivity.class);
        editActionIntent.putExtra(ManageActionActivity.MODE_EXTRA, ManageActionMode.EDIT);
        // Only the id is passed, not the Action object.
        editActionIntent.putExtra(ManageActionActivity.ID_EXTRA, action.getId());

        // Started for a result with request code 0, so the outcome returns to the settings
        // activity.
        activity.startActivityForResult(editActionIntent, 0);
    }
}

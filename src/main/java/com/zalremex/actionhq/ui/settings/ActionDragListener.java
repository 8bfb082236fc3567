/*
 * Handles drops from the drag-sortable actions list. It maps the rows at the old and new positions
 * into Actions and asks the activity to move the dragged action up or down.
 */
package com.zalremex.actionhq.ui.settings;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.mobeta.android.dslv.DragSortListView;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;

class ActionDragListener implements DragSortListView.DropListener {
    final ActionsSettingsActivity activity;

    ActionDragListener(ActionsSettingsActivity activity) {
        this.activity = activity;
    }

    private Action getActionAt(int pos) throws SQLException {
        // On a CursorAdapter, getItem returns the shared cursor moved to pos, so the row is mapped
        // at once, before another lookup moves it.
        Cursor data = (Cursor) activity.cursorAdapter.getItem(pos);
        return activity.getHelper().getActionDao().mapSelectStarRow(new AndroidDatabaseResults(data, null));
    }

    @Override
    public void drop(int from, int to) {
        try {
            Action fromAction = getActionAt(from);
            Action toAction = getActionAt(to);

            // A larger from means the item was dragged toward the top; drop(4, 1) calls
            // moveActionUp. Equal positions do nothing.
            if (from > to) {
                activity.moveActionUp(fromAction, toAction);
            } else if (from < to) {
                activity.moveActionDown(fromAction, toAction);
            }
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error fetching actions for moving: from = " + from + ", to = " + to, e);
        }
    }
}

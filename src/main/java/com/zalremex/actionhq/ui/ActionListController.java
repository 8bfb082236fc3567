/*
 * Runs the action list: it queries all actions ordered by display_order through an ORMLite
 * iterator, hands the iterator's raw Android cursor to an ActionCursorAdapter, and launches the
 * tapped action's forwarding intent. The iterator behind the current cursor is kept in a field and
 * closed before each new query and on release. Callers must call setup first, refresh after the
 * data changes, and release when their activity is destroyed.
 */
package com.zalremex.actionhq.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionIntents;

import java.sql.SQLException;

public class ActionListController implements AdapterView.OnItemClickListener {

    private static final String TAG = ActionListController.class.getSimpleName();

    private final PackageManager packageManager;
    private final Activity activity;
    private final ActionDatabaseHelper databaseHelper;

    private final int emptyViewId;
    private final ListView listView;

    private ActionCursorAdapter adapter;
    private CloseableIterator<Action> actionIterator;

    public ActionListController(ListView list, int emptyViewId, PackageManager packageManager, Activity activity,
            ActionDatabaseHelper databaseHelper) {
        this.listView = list;
        this.emptyViewId = emptyViewId;
        this.packageManager = packageManager;
        this.activity = activity;
        this.databaseHelper = databaseHelper;
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls keep the adapter
     * and only swap in a cursor from a new query.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ActionCursorAdapter(activity, queryActions(), databaseHelper, packageManager);
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(queryActions());
        }
    }

    /**
     * Closes the previous iterator first, so at most one query is open. The cursor returned here
     * belongs to the new iterator and stays usable until the next query or release. The sort is
     * ascending by display_order.
     */
    private Cursor queryActions() {
        closeIterator();
        try {
            QueryBuilder<Action, Integer> queryBuilder = databaseHelper.getActionDao().queryBuilder();
            queryBuilder.orderBy("display_order", true);
            actionIterator = queryBuilder.iterator();
            // This cast holds only with ORMLite's Android backend, whose raw results wrap a
            // Cursor.
            AndroidDatabaseResults results = (AndroidDatabaseResults) actionIterator.getRawResults();
            return results.getRawCursor();
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error creating cursor for all actions", e);
        }
    }

    private void closeIterator() {
        if (actionIterator != null) {
            actionIterator.closeQuietly();
        }
    }

    public void setup() {
        // The empty view is used only if the activity's layout contains that ID; otherwise an
        // empty list just shows nothing.
        View emptyView = activity.findViewById(emptyViewId);
        if (emptyView != null) {
            this.listView.setEmptyView(emptyView);
        }
        updateAdapter();
        this.listView.setOnItemClickListener(this);
    }

    public void release() {
        closeIterator();
    }

    public void refresh() {
        updateAdapter();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            // For a CursorAdapter the item is the adapter's cursor moved to that position, so it
            // is mapped to an Action the same way bindView does.
            Cursor cursor = (Cursor) this.listView.getItemAtPosition(position);
            Action action = this.databaseHelper.getActionDao().mapSelectStarRow(new AndroidDatabaseResults(cursor, null));

            Intent intent = ActionIntents.createForwardingIntent(action, activity);
            // ActivityUtils.startIntent catches a failed start and shows a toast instead of
            // throwing.
            ActivityUtils.startIntent(intent, activity);
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error in onItemClick on action settings", e);
        }
    }
}

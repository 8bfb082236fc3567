/*
 * Deletes an action's linked app rows and then the action itself. It is wrapped as a Callable so
 * it can be handed to code that runs Callables.
 */
package com.zalremex.actionhq.ui.settings;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class DeleteActionTask implements Callable<Void> {
    final ActionsSettingsActivity activity;
    private final Action action;

    DeleteActionTask(ActionsSettingsActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    public Void deleteAction() throws SQLException {
        // Remove the action's app links before the action itself
        DeleteBuilder<ActionApp, Integer> deleteBuilder = activity.getHelper().getActionAppDao().deleteBuilder();
        // Matches every ActionApp row whose action_id equals this action's id. Zero matching rows
        // is fine.
        deleteBuilder.where().eq("action_id", action.getId());
        deleteBuilder.delete();
        // Runs after the links are removed, so no app row is left pointing at a deleted action.
        activity.getHelper().getActionDao().delete(action);
        return null;
    }

    public Void call() throws SQLException {
        return deleteAction();
    }
}

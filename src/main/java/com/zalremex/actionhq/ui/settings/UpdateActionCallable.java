/*
 * Saves an edited action inside the caller's transaction. It updates the action row, deletes every
 * app link for that action and then writes the newly selected link. Since all three steps share
 * the transaction, a failure leaves the old row and links in place.
 */
package com.zalremex.actionhq.ui.settings;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class UpdateActionCallable implements Callable<Void> {

    private final Action action;
    private final AppItem app;
    final ManageActionActivity activity;

    UpdateActionCallable(ManageActionActivity activity, final Action action, final AppItem app) {
        this.activity = activity;
        this.action = action;
        this.app = app;
    }

    public Void doUpdate() throws SQLException {
        // The update writes the fields that saveAction copied from the form into this object.
        activity.getHelper().getActionDao().update(action);

        // Remove the action's existing apps before storing the selected one
        final DeleteBuilder<ActionApp,Integer> deleteBuilder =
                activity.getHelper().getActionAppDao().deleteBuilder();
        deleteBuilder.where().eq("action_id", action.getId());
        deleteBuilder.delete();

        // When the selected item is the default entry, no link is recreated, so the action ends up
        // with none.
        activity.createActionApp(action, app);

        return null;
    }

    @Override
    public Void call() throws SQLException {
        return doUpdate();
    }
}

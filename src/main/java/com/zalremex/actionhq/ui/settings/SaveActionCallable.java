/*
 * Inserts a new action inside the caller's transaction. It first gives the action the next display
 * order and then stores the row. Last, it writes the optional app link through the activity, so a
 * failure in any step fails the transaction.
 */
package com.zalremex.actionhq.ui.settings;

import com.j256.ormlite.dao.Dao;
import com.zalremex.actionhq.model.Action;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class SaveActionCallable implements Callable<Void> {

    private final Action action;
    private final AppItem app;
    final ManageActionActivity activity;

    SaveActionCallable(ManageActionActivity activity,
                       final Action action,
                       final AppItem app) {
        this.activity = activity;
        this.action = action;
        this.app = app;
    }

    public Void doCreate() throws SQLException {
        final Dao<Action, Integer> actionDao = activity.getHelper().getActionDao();
        // The order is set before the insert so the row is stored at the end of the list in a
        // single write.
        activity.assignNextDisplayOrder(action, actionDao);

        actionDao.create(action);

        // The link is created after the insert so it refers to the action row just stored.
        activity.createActionApp(action, app);

        return null;
    }

    @Override
    public Void call() throws SQLException {
        return doCreate();
    }
}

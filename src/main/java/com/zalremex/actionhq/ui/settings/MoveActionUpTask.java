/*
 * Moves an action to an earlier display position in two updates, run as a Callable. First, the
 * rows between the new and old position shift forward by one. Then the moved action takes the
 * target order. Both positions are compared with display_order values.
 */
package com.zalremex.actionhq.ui.settings;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zalremex.actionhq.model.Action;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class MoveActionUpTask implements Callable<Void> {
    final ActionsSettingsActivity activity;
    private final Dao<Action, Integer> dao;
    private final int fromPosition;
    private final int toPosition;
    private final Action action;

    MoveActionUpTask(ActionsSettingsActivity activity, Dao<Action, Integer> dao, int fromPosition, int toPosition, Action action) {
        this.activity = activity;
        this.dao = dao;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.action = action;
    }

    public Void moveAction() throws SQLException {

        // Shift the actions between the new and old position down by one
        UpdateBuilder<Action, Integer> updateBuilder = dao.updateBuilder();
        // Example: moving from 5 to 2 turns the rows with order 2, 3 and 4 into 3, 4 and 5. The
        // moved row is left alone because the range stops below 5.
        updateBuilder.updateColumnExpression("display_order", "display_order + 1");

        updateBuilder.where().lt("display_order", fromPosition).and().ge("display_order", toPosition);

        updateBuilder.update();

        // This runs second on purpose: if the action were set to 2 first, it would fall into the
        // range and be pushed to 3.
        UpdateBuilder<Action, Integer> updateBuilderSelected = dao.updateBuilder();
        updateBuilderSelected.updateColumnValue("display_order", toPosition);
        updateBuilderSelected.where().idEq(action.getId());

        updateBuilderSelected.update();

        return null;
    }

    public Void call() throws SQLException {
        return moveAction();
    }
}

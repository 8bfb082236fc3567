/*
 * Lists all stored actions in display order in a drag-sortable list and lets the user add, edit,
 * reorder and delete them. The list is backed by a raw database cursor taken from an ORMLite
 * iterator, which this activity keeps open and closes before each requery and on destroy. Every
 * change runs in a database transaction, then broadcastUpdate sends a local update broadcast and
 * requeries the cursor so the list shows the new order. Editing and creating are delegated to
 * ManageActionActivity, and a receiver registered in onCreate listens for update broadcasts while
 * the screen exists.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobeta.android.dslv.DragSortListView;
import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.LicenceChecker;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.AdActivity;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;

public class ActionsSettingsActivity extends AdActivity {

    /**
     * Owns the cursor the adapter shows; the cursor stays valid only while this iterator is open,
     * so it is closed only when it is replaced or the activity is destroyed.
     */
    private CloseableIterator<Action> actionsIterator;

    DragSortListView actionsList;
    CursorAdapter cursorAdapter;

    private UpdateActionsReceiver updateReceiver;

    /**
     * Created with the field so it exists before onCreate hands it to the list.
     */
    private final DragSortListView.DropListener dropListener = new ActionDragListener(this);

    @Override
    protected int getAdViewId() {
        return R.id.actionSettingsBannerAd;
    }

    public void addAction(final View view) {
        openCreateAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_action_settings_list);

        actionsList = (DragSortListView) findViewById(R.id.settingsActionsList);
        final View emptyView = findViewById(R.id.settingsActionListEmptyView);
        // The empty view is optional in the layout; without it an empty list just shows nothing.
        if (emptyView != null) {
            actionsList.setEmptyView(emptyView);
        }

        // Must run after actionsList is assigned, because the first refresh sets the adapter on
        // it.
        refreshCursor();

        actionsList.setOnItemClickListener(new ActionItemClickListener(this));

        actionsList.setDropListener(dropListener);

        updateReceiver = new UpdateActionsReceiver(this);
        // Paired with the unregister in onDestroy so the receiver never outlives the activity.
        registerUpdateReceiver(updateReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_settings_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUpdateReceiver(updateReceiver);
        // Closed after super.onDestroy, which releases the last cursor the adapter still holds.
        closeIterator();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean dispatched = true;

        // Unknown items, including the home/up button, fall through to the superclass so the
        // default handling still applies.
        switch(item.getItemId()) {
            case R.id.actionSettingsGeneralSettingsMenuItem:
                UiUtils.openGeneralSettings(this);
                break;
            case R.id.actionSettingsAddActionMenuItem:
                openCreateAction();
                break;
            default:
                dispatched = super.onOptionsItemSelected(item);
        }

        return dispatched;
    }

    private void closeIterator() {
        if (actionsIterator != null) {
            actionsIterator.closeQuietly();
        }
    }

    private Cursor queryActions() {
        // The previous iterator, and with it the cursor, is closed first so only one query result
        // is held at a time.
        closeIterator();

        try {
            ActionDatabaseHelper helper = getHelper();
            final QueryBuilder<Action,Integer> actionsQB = helper.getActionDao().queryBuilder();
            actionsQB.orderBy("display_order", true);
            this.actionsIterator = actionsQB.iterator();

            // The adapter gets the underlying Android cursor, while the iterator is kept in the
            // field to keep that cursor usable.
            return ((AndroidDatabaseResults)actionsIterator.getRawResults()).getRawCursor();
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error creating cursor for all actions", e);
        }
    }

    final void refreshCursor() {
        // The first call creates the adapter and attaches it; later calls swap in a fresh cursor
        // so the list keeps its adapter.
        if (cursorAdapter == null) {
            cursorAdapter = new ActionCursorAdapter(this, getBaseContext(), queryActions(), 0);
            actionsList.setAdapter(cursorAdapter);
        } else {
            cursorAdapter.changeCursor(queryActions());
        }
    }

    /**
     * The stored order of movingUp is passed as max and that of movingDown as min to
     * MoveActionUpTask, which does the reorder in one transaction.
     */
    final void moveActionUp(final Action movingUp, final Action movingDown) {
        try {
            final ActionDatabaseHelper helper = getHelper();
            final Dao<Action, Integer> actionDao = helper.getActionDao();
            final int max = movingUp.getDisplayOrder();

            final QueryBuilder<Action,Integer> queryBuilder = actionDao.queryBuilder();
            // Looks for any display_order below movingUp's; with orders 1, 2 and 3, moving up the
            // action at 3 finds 2 and proceeds.
            queryBuilder.selectRaw("max(display_order)");
            queryBuilder.where().lt("display_order", max);

            final String[] maxArray = queryBuilder.queryRawFirst();

            // A null maximum means no action sorts before movingUp, so it is already first and
            // nothing is written or broadcast.
            if (maxArray[0] != null) {
                final int min = movingDown.getDisplayOrder();

                TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                        new MoveActionUpTask(this, actionDao, max, min, movingUp));

                broadcastUpdate();
            }
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error moving up the action '" + movingUp.getName() + "'", e);
        }
    }

    /**
     * Mirror of moveActionUp: it checks for a larger display_order and skips the move when
     * movingDown is already last.
     */
    final void moveActionDown(final Action movingDown, final Action movingUp) {
        try {
            final ActionDatabaseHelper helper = getHelper();
            final Dao<Action, Integer> actionDao = helper.getActionDao();
            final int min = movingDown.getDisplayOrder();

            final QueryBuilder<Action,Integer> queryBuilder = actionDao.queryBuilder();
            queryBuilder.selectRaw("min(display_order)");
            queryBuilder.where().gt("display_order", min);

            final String[] minArray = queryBuilder.queryRawFirst();

            if (minArray[0] != null) {
                final int max = movingUp.getDisplayOrder();

                TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                        new MoveActionDownTask(this, actionDao, min, max, movingDown));

                broadcastUpdate();
            }
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error moving down the action '" + movingDown.getName() + "'", e);
        }
    }

    private void openCreateAction() {
        final Intent createActionIntent = new Intent(this, ManageActionActivity.class);
        // The mode extra tells ManageActionActivity to start with a new, empty action instead of
        // loading one.
        createActionIntent.putExtra(ManageActionActivity.MODE_EXTRA, ManageActionMode.CREATE);
        startActivityForResult(createActionIntent, 0);
    }

    void openEditAction(final Action action) {
        final Intent editActionIntent = new Intent(this, ManageActionActivity.class);
        editActionIntent.putExtra(ManageActionActivity.MODE_EXTRA, ManageActionMode.EDIT);
        // The action's id is sent with the EDIT mode so the edit screen can load that row itself.
        editActionIntent.putExtra(ManageActionActivity.ID_EXTRA, action.getId());

        startActivityForResult(editActionIntent, 0);
    }

    void confirmDelete(final Action action) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete");
        builder.setMessage("Do you want to delete the action '" + action.getName() + "'?");

        // Only the positive button gets the delete listener; the negative button's listener does
        // nothing, so choosing No just dismisses the dialog.
        final DialogInterface.OnClickListener listener = new ConfirmDeleteListener(this, action);

        builder.setPositiveButton("Yes", listener);
        builder.setNegativeButton("No", new NoOpDialogListener(this));
        builder.show();
    }

    final void deleteAction(final Action action) {
        try {
            // The removal runs in one transaction through DeleteActionTask; on failure the wrapped
            // exception is thrown and no broadcast is sent.
            TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                    new DeleteActionTask(this, action));
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error deleting the action '" + action.getName() + "'", e);
        }

        broadcastUpdate();
    }

    private void broadcastUpdate() {
        // Other screens are told through a local broadcast tagged with this screen as the source,
        // then the list is requeried here directly.
        final UpdateActionsIntent updateIntent = new UpdateActionsIntent(UpdateSource.ACTION_SETTINGS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
        refreshCursor();
    }

    /**
     * Licence checker from the application object, used by collaborators in this package.
     */
    final LicenceChecker getAppComponent() {
        return ActionHQApplication.getInstance(this).getLicence();
    }
}

/*
 * Drives the action list settings screen with three stored actions, A, B and C, reading names back
 * through the list adapter's row views and comparing them with the stored display_order. Tests
 * cover drag moves renumbering the order, the delete confirmation dialog, opening the edit and
 * create screens, and which broadcast sources make the list reload. openWithThreeActions runs
 * before each test, so every test starts from the same three rows.
 */
package com.zalremex.actionhq.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.MainActionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ActionsSettingsActivityTest extends AppTest {

    private ActionsSettingsActivity activity;

    private Action second;

    @Before
    public void openWithThreeActions() throws Exception {
        // Orders 0, 1 and 2 give the starting list A,B,C that the tests assert.
        saveAction("A", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        // B is kept because the edit tests check that the started intent carries its id.
        second = saveAction("B", "EMAIL_ACTION_TYPE", 1, "com.example.mail");
        saveAction("C", "SMS_ACTION_TYPE", 2, "com.example.sms");
        activity = start(ActionsSettingsActivity.class, new Intent(app, ActionsSettingsActivity.class));
    }

    /**
     * Passing null as the recycled view makes the adapter build a new row on each call, so clicks
     * reach a view made from the adapter's current data without a layout pass.
     */
    private View row(int position) {
        return activity.actionsList.getAdapter().getView(position, null, activity.actionsList);
    }

    /**
     * Joins the shown names in adapter order, for example "A,B,C", so a whole list state is
     * compared as one string.
     */
    private String names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.actionsList.getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.settingsActionItemName)).getText().toString());
        }
        return String.join(",", names);
    }

    /**
     * Sorts stored rows by display_order and appends each order to its name. For example,
     * "B0,C1,A2" means B is stored first with order 0, which proves the database matches the
     * screen and not just the adapter.
     */
    private String storedOrder() throws Exception {
        return withDatabase(helper -> {
            List<String> names = new ArrayList<>();
            for (Action action : helper.getActionDao().queryBuilder().orderBy("display_order", true).query()) {
                names.add(action.getName() + action.getDisplayOrder());
            }
            return String.join(",", names);
        });
    }

    @Test
    public void dropsRewriteTheDisplayOrder() throws Exception {
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.manageActionsHeader));
        assertEquals("A,B,C", names());

        // Moving item 0 to position 2 takes A out and puts it last, so A,B,C becomes B,C,A and the
        // rows are renumbered 0 to 2 in list order.
        activity.actionsList.moveItem(0, 2);
        assertEquals("B,C,A", names());
        assertEquals("B0,C1,A2", storedOrder());

        activity.actionsList.moveItem(2, 0);
        assertEquals("A,B,C", names());
        assertEquals("A0,B1,C2", storedOrder());

        // A move onto its own position must leave the stored order as it was.
        activity.actionsList.moveItem(1, 1);
        assertEquals("A0,B1,C2", storedOrder());
    }

    @Test
    public void deleteAsksAndYesRemovesTheActionAndItsApps() throws Exception {
        row(1).findViewById(R.id.settingsActionItemDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only cancels, so the list keeps all three names.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("A,B,C", names());

        row(1).findViewById(R.id.settingsActionItemDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("A,C", names());
        // Each action was saved with one package. A count of 2 after removing B shows that its app
        // row was deleted with it.
        assertEquals(2L, (long) withDatabase(helper -> helper.getActionAppDao().countOf()));
    }

    @Test
    public void editIconAndRowTapOpenTheEditScreen() {
        row(1).findViewById(R.id.settingsActionItemEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageActionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ManageActionMode.EDIT, edit.getSerializableExtra(ManageActionActivity.MODE_EXTRA));
        assertEquals(second.getId(), edit.getSerializableExtra(ManageActionActivity.ID_EXTRA));

        // A tap on the row itself must start the same edit intent for the same id as the edit
        // icon.
        activity.actionsList.performItemClick(row(1), 1, 1);
        assertEquals(second.getId(), shadowOf(activity).getNextStartedActivity().getSerializableExtra(ManageActionActivity.ID_EXTRA));
    }

    @Test
    public void refreshesOnlyForOtherScreensUpdates() throws Exception {
        saveAction("D", "SHARE_ACTION_TYPE", 3, "com.example.notes");
        // D is already stored, but an update tagged ACTION_SETTINGS must not reload this list.
        // Only the MANAGE_ACTION broadcast below makes D appear.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new UpdateActionsIntent(UpdateSource.ACTION_SETTINGS));
        awaitNotificationBar();
        assertEquals("A,B,C", names());

        LocalBroadcastManager.getInstance(app).sendBroadcast(new UpdateActionsIntent(UpdateSource.MANAGE_ACTION));
        awaitNotificationBar();
        assertEquals("A,B,C,D", names());
    }

    @Test
    public void menuAndAddButtonOpenTheirScreens() {
        shadowOf(activity).clickMenuItem(R.id.actionSettingsGeneralSettingsMenuItem);
        assertEquals(GeneralSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.actionSettingsAddActionMenuItem);
        assertEquals(ManageActionMode.CREATE, shadowOf(activity).getNextStartedActivity().getSerializableExtra(ManageActionActivity.MODE_EXTRA));
        activity.addAction(null);
        assertEquals(ManageActionMode.CREATE, shadowOf(activity).getNextStartedActivity().getSerializableExtra(ManageActionActivity.MODE_EXTRA));
        // Up navigation from this screen leads to the main action screen.
        assertEquals(MainActionActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }
}

/*
 * Exercises the create and edit screen for an action against three apps installed for the test:
 * two handle plain text sends and one handles smsto links. A local broadcast receiver records the
 * source of each update broadcast in updates, so tests can check that a save announces
 * MANAGE_ACTION. Helpers open the screen and wait until it is ready, pick a type by display name,
 * read the app choices and fill the share template. Tests cover creation order, a missing mode,
 * locale-independent icons, validation dialogs, editing, and an unknown id.
 */
package com.zalremex.actionhq.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;
import com.zalremex.actionhq.model.ActionType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManageActionActivityTest extends AppTest {

    /**
     * Filled by the receiver in arrival order. As an instance field it starts empty in each test,
     * because JUnit creates a new test instance per test method.
     */
    private final List<UpdateSource> updates = new ArrayList<>();

    @Before
    public void installApps() throws Exception {
        // Zed Notes is installed before Alpha Mail, yet the create test expects Alpha Mail listed
        // first, which shows the apps are sorted by label.
        installApp("com.example.notes", "Zed Notes", filter(Intent.ACTION_SEND, "text/plain", null));
        installApp("com.example.mail", "Alpha Mail", filter(Intent.ACTION_SEND, "text/plain", null));
        // Its only filter is SENDTO with the smsto scheme, so it is offered for the text type and
        // not for share.
        installApp("com.example.sms", "Messages", filter(Intent.ACTION_SENDTO, null, "smsto"));
        // Registered with the local broadcast manager, so it receives only broadcasts sent through
        // that manager in this process, such as the UpdateActionsIntent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(((UpdateActionsIntent) intent).getUpdateSource());
            }
        }, new IntentFilter(UpdateActionsIntent.ACTION_UPDATE_ACTIONS));
    }

    /**
     * A null id leaves out ID_EXTRA entirely, while a null mode is still put as an extra, which
     * the test without a mode relies on.
     */
    private ManageActionActivity open(ManageActionMode mode, Integer id) throws Exception {
        Intent intent = new Intent(app, ManageActionActivity.class).putExtra(ManageActionActivity.MODE_EXTRA, mode);
        if (id != null) {
            intent.putExtra(ManageActionActivity.ID_EXTRA, id);
        }
        ManageActionActivity activity = start(ManageActionActivity.class, intent);
        awaitApps(activity);
        return activity;
    }

    /**
     * Waits until the type spinner is enabled, taken here as the screen being ready. It also stops
     * once the activity is finishing, as when editing an unknown id closes the screen, since the
     * spinner would then never be enabled.
     */
    private static void awaitApps(ManageActionActivity activity) throws Exception {
        idleUntil(() -> activity.isFinishing() || activity.actionTypeSpinner.isEnabled());
    }

    private static void chooseType(ManageActionActivity activity, String displayName) throws Exception {
        // The loop does not stop at a match, so if two types shared a display name the last one
        // would end up selected.
        for (int i = 0; i < activity.actionTypesAdapter.getCount(); i++) {
            if (((ActionType) activity.actionTypesAdapter.getItem(i)).getDisplayName().equals(displayName)) {
                activity.actionTypeSpinner.setSelection(i);
            }
        }
        // Changing the type reloads the app choices, so the helper waits again before tests read
        // appsAdapter.
        idle();
        awaitApps(activity);
    }

    private static List<String> appLabels(ManageActionActivity activity) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < activity.appsAdapter.getCount(); i++) {
            labels.add(((AppItem) activity.appsAdapter.getItem(i)).getLabel());
        }
        return labels;
    }

    private static void setTemplate(ManageActionActivity activity, String subject, String body) {
        ((TextView) activity.findViewById(R.id.templateShareSubject)).setText(subject);
        ((TextView) activity.findViewById(R.id.templateShareBody)).setText(body);
    }

    /**
     * Each call presses save and returns the message of the latest alert dialog. The validation
     * test therefore reads errors one at a time as it fills fields in.
     */
    private static String validationMessage(ManageActionActivity activity) {
        activity.saveAction(null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private List<Action> stored() throws Exception {
        return withDatabase(helper -> helper.getActionDao().queryBuilder().orderBy("display_order", true).query());
    }

    @Test
    public void createStoresTheActionAfterTheOthersWithItsApp() throws Exception {
        ManageActionActivity activity = open(ManageActionMode.CREATE, null);
        // Position 0 holds a placeholder type labelled "(Choose an action)", so real types start
        // at 1, with Email first.
        assertEquals("(Choose an action)", ((ActionType) activity.actionTypesAdapter.getItem(0)).getDisplayName());
        assertEquals("Email", ((ActionType) activity.actionTypesAdapter.getItem(1)).getDisplayName());

        chooseType(activity, "Share/Create");
        // Choosing a type filled the empty name field with a default, here "Share" for
        // Share/Create.
        assertEquals("Share", activity.nameField.getText().toString());
        assertEquals(List.of("(Choose an app)", "Alpha Mail", "Zed Notes"), appLabels(activity));
        // Position 2 is Zed Notes (com.example.notes, checked below), after the "(Choose an app)"
        // placeholder at 0 and Alpha Mail at 1.
        activity.appSpinner.setSelection(2);
        setTemplate(activity, "Hi", "There");
        activity.saveAction(null);

        assertTrue(activity.isFinishing());
        idle();
        // One save must send exactly one update, tagged MANAGE_ACTION.
        assertEquals(List.of(UpdateSource.MANAGE_ACTION), updates);
        Action saved = stored().get(0);
        assertEquals("SHARE_ACTION_TYPE", saved.getActionTypeName());
        assertEquals("SHARE_INTENT_SPEC", saved.getIntentSpecName());
        assertEquals("There", saved.getTemplateBody());
        assertEquals("com.example.notes", saved.getApps().iterator().next().getPackageName());

        // A second create must go after the first. stored() sorts by display_order, so index 1
        // with order 1 shows Text was appended after Share at 0.
        ManageActionActivity next = open(ManageActionMode.CREATE, null);
        chooseType(next, "Text/SMS/WhatsApp");
        // Only Messages handles smsto, so the text type lists it alone after the placeholder.
        assertEquals(List.of("(Choose an app)", "Messages"), appLabels(next));
        next.appSpinner.setSelection(1);
        next.saveAction(null);
        assertEquals("Text", stored().get(1).getName());
        assertEquals(1, stored().get(1).getDisplayOrder());
    }

    @Test
    public void withoutAModeTheActionIsCreated() throws Exception {
        ManageActionActivity activity = open(null, null);
        chooseType(activity, "Share/Create");
        activity.appSpinner.setSelection(1);
        activity.saveAction(null);
        assertEquals(1, stored().size());
        assertEquals("Share", stored().get(0).getName());
    }

    @Test
    public void typeIconsDoNotDependOnTheDeviceLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ManageActionActivity activity = open(ManageActionMode.CREATE, null);
            // Position 1 is the Email type, as the create test asserts.
            ImageView icon = activity.actionTypesAdapter.getView(1, null, activity.actionTypeSpinner)
                    .findViewById(R.id.actionTypeItemIcon);
            assertEquals(R.drawable.ic_email_action_type, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void missingNameTypeOrAppIsRefusedWithADialog() throws Exception {
        ManageActionActivity activity = open(ManageActionMode.CREATE, null);
        // Checks are reported in order: name, then type, then app. Each message is read after
        // filling only the fields before it.
        assertEquals("Could not save the action: Action name is required.", validationMessage(activity));
        activity.nameField.setText("Mine");
        assertEquals("Could not save the action: Action is required.", validationMessage(activity));
        chooseType(activity, "Share/Create");
        // Choosing a type after a name was typed keeps that name instead of replacing it with the
        // type's default.
        assertEquals("Mine", activity.nameField.getText().toString());
        assertEquals("Could not save the action: App is required.", validationMessage(activity));
        assertEquals(0, stored().size());
        // A refused save stores nothing and leaves the screen open.
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void editShowsTheStoredActionAndSaveReplacesItsApp() throws Exception {
        Action action = saveAction("Note it", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        action.setTemplateBody("Old text");
        // The body is changed straight in the database, so the edit screen can only show "Old
        // text" by loading the stored action.
        withDatabase(helper -> helper.getActionDao().update(action));
        ManageActionActivity activity = open(ManageActionMode.EDIT, action.getId());

        assertEquals("Note it", activity.nameField.getText().toString());
        assertEquals("SHARE_ACTION_TYPE", ((ActionType) activity.actionTypeSpinner.getSelectedItem()).getName());
        assertEquals("Zed Notes", ((AppItem) activity.appSpinner.getSelectedItem()).getLabel());
        assertEquals("Old text", ((TextView) activity.findViewById(R.id.templateShareBody)).getText().toString());

        // Position 1 is Alpha Mail. After saving, the action must hold exactly one app,
        // com.example.mail, so the old app is replaced rather than joined by a second one.
        activity.appSpinner.setSelection(1);
        setTemplate(activity, "", "New text");
        activity.saveAction(null);
        assertTrue(activity.isFinishing());
        Action saved = loadAction(action.getId());
        assertEquals("New text", saved.getTemplateBody());
        assertEquals(1, saved.getApps().size());
        ActionApp app = saved.getApps().iterator().next();
        assertEquals("com.example.mail", app.getPackageName());
    }

    @Test
    public void editingAnUnknownIdToastsAndCloses() throws Exception {
        // Id 42 matches no stored action, so the screen shows a toast naming the id and finishes
        // instead of showing the form.
        ManageActionActivity activity = open(ManageActionMode.EDIT, 42);
        assertTrue(activity.isFinishing());
        assertEquals("Error editing the action because the action ID '42' doesn't exist", ShadowToast.getTextOfLatestToast());
    }
}

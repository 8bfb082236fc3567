/*
 * Form screen for creating a new action or editing an existing one, chosen by the mode extra. The
 * form has a name field, an action-type spinner headed by a placeholder entry and an app spinner.
 * The app spinner is filled asynchronously through loadApps, and its callback re-enables the
 * spinners and swaps in a template fragment. saveAction validates the form, copies the form and
 * template values into the one Action object the activity holds, and then runs a create or update
 * callable inside a transaction. It then broadcasts a local update and finishes.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.AppInfo;
import com.zalremex.actionhq.LicenceChecker;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.ActionTypeRegistry;
import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;
import com.zalremex.actionhq.model.ActionIntentSpec;
import com.zalremex.actionhq.model.ActionType;
import com.zalremex.actionhq.ui.UiUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageActionActivity extends OrmLiteBaseActivity<ActionDatabaseHelper> {

    private static final String TAG = ManageActionActivity.class.getSimpleName();

    /**
     * Loaded from the database in EDIT mode or newly built otherwise; saveAction writes the form
     * into this same object.
     */
    private Action action;
    private ManageActionMode mode;

    public static final String MODE_EXTRA = AppInfo.qualify("manageActionMode");
    public static final String ID_EXTRA = AppInfo.qualify("manageActionId");

    TextView nameField;
    Spinner actionTypeSpinner;
    Spinner appSpinner;

    AppListAdapter appsAdapter;
    ActionTypeAdapter actionTypesAdapter;

    /**
     * Returns null when the id is not found or the query throws, and onCreate treats null as a
     * reason to close the screen.
     */
    private Action loadAction(final int id) {
        Action action;

        try {
            action = getHelper().getActionDao().queryForId(id);
        } catch (Exception e) {
            UiUtils.logError(TAG, "Error fetching action with id '" + id + "' for editing", e);
            action = null;
        }

        return action;
    }

    private Fragment currentTemplateFragment() {
        return getFragmentManager().findFragmentById(R.id.manageActionTemplateContainer);
    }

    /**
     * Template fields are kept only while the share template is shown; for any other type they are
     * cleared so an old template is not saved with the new type.
     */
    private void applyTemplateToAction() {
        if (currentTemplateFragment() instanceof TemplateShareFragment) {
            final TemplateShareFragment tsf = (TemplateShareFragment) currentTemplateFragment();
            action.setTemplateSubject(tsf.getSubject());
            action.setTemplateBody(tsf.getBody());
            action.setTemplateToAddress(tsf.getToAddress());
        } else {
            action.setTemplateSubject(null);
            action.setTemplateBody(null);
            action.setTemplateToAddress(null);
        }
    }

    private void showTemplateFragment(final Fragment f) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops the previous template fragment, so the container holds at most one.
        fragmentTransaction.replace(R.id.manageActionTemplateContainer, f);
        fragmentTransaction.commit();
    }

    /**
     * Every non-EditText view in the tree gets the keyboard-hiding touch listener, so tapping
     * outside a text field hides the keyboard while taps on fields still work.
     */
    private void setTouchListenersRecursive(final View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        }

        if (v instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setTouchListenersRecursive(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Sets the order to one past the current maximum; for example, a maximum of 4 gives 5. With no
     * actions stored the maximum is null and the order is left as the Action already has it.
     */
    void assignNextDisplayOrder(final Action action, final Dao<Action, Integer> actionDao)
            throws SQLException {
        final QueryBuilder<Action,Integer> queryBuilder = actionDao.queryBuilder();
        queryBuilder.selectRaw("max(display_order)");

        final String[] maxDisplayOrderRow = queryBuilder.queryRawFirst();

        if (maxDisplayOrderRow[0] != null) {
            // NumberUtils.toInt returns 0 for text it cannot parse, which would give an order of
            // 1.
            int maxDisplayOrder = NumberUtils.toInt(maxDisplayOrderRow[0]);
            action.setDisplayOrder(maxDisplayOrder + 1);
        }
    }

    private void createAction(final Action action, final AppItem app) {
        try {
            TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                    new SaveActionCallable(this, action, app));

            // The broadcast is sent only after the transaction returns; an SQLException skips it
            // and is rethrown unchecked.
            broadcastManageActionUpdate();
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error creating the action '" + action + "'", e);
        }
    }

    final void createActionApp(final Action action, final AppItem app)
            throws SQLException {
        // No link row is written for the default entry or for an item without a package name.
        if (!app.isDefault() && StringUtils.isNotBlank(app.getPackageName())) {
            final ActionApp actionApp = new ActionApp();
            actionApp.setAction(action);
            actionApp.setPackageName(app.getPackageName());
            actionApp.setClassName(app.getActivityName());
            getHelper().getActionAppDao().create(actionApp);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_action);
        setTouchListenersRecursive(findViewById(R.id.manageActionContainer));

        // Without this extra the mode is null, which every later check treats the same as CREATE.
        this.mode = (ManageActionMode) getIntent().getSerializableExtra(MODE_EXTRA);

        nameField = (TextView) findViewById(R.id.manageActionName);
        actionTypeSpinner = (Spinner) findViewById(R.id.manageActionActionTypes);
        appSpinner = (Spinner) findViewById(R.id.manageActionApps);

        appsAdapter = new AppListAdapter(this);
        appSpinner.setAdapter(appsAdapter);

        // The registry's list is copied so that inserting the placeholder does not change the
        // registry's own collection.
        final List<ActionType> actionTypes = new ArrayList<>(
                ActionTypeRegistry.getInstance().getActionTypes());
        // The placeholder sits at index 0, so a new form starts with no real type selected;
        // validateInput rejects it on save.
        actionTypes.add(0,
                new ActionType("UNKNOWN_ACTION_TYPE", "(Choose an action)",
                        Collections.<ActionIntentSpec>emptySet(), false, ""));
        actionTypesAdapter = new ActionTypeAdapter(actionTypes, this);
        actionTypeSpinner.setAdapter(actionTypesAdapter);

        if (mode == ManageActionMode.EDIT) {
            // -1 is used when the id extra is missing, and loadAction then finds no action.
            final int actionId = getIntent().getIntExtra(ID_EXTRA, -1);

            this.action = loadAction(actionId);

            if (this.action == null) {
                UiUtils.showToast("Error editing the action because the action ID '" + actionId
                        + "' doesn't exist", this);
                finish();
                return;
            }

            populateForm(action, actionTypes);
        } else {
            this.action = new Action();
        }

        // The selection listener is attached last, after any edit form has been filled in.
        actionTypeSpinner.setOnItemSelectedListener(new ActionTypeSelectedListener(this));
    }

    private void populateForm(final Action action, final List<ActionType> actionTypes) {
        nameField.setText(action.getName());
        final ActionType actionType = ActionTypeRegistry.getInstance()
                .getActionType(action.getActionTypeName());
        // The spinner is positioned on the stored type, and passing false selects it without
        // animation.
        actionTypeSpinner.setSelection(actionTypes.indexOf(actionType), false);
        // ManageActionUpdater receives the loaded apps for the stored action instead of
        // AppsLoadedCallback.
        loadApps(actionType, new ManageActionUpdater(this, action));
    }

    void showTemplateForType(final ActionType forActionType) {
        // Types that require the paid tier get the share template; all others get an empty
        // fragment, which later makes applyTemplateToAction clear the template fields.
        if (!forActionType.isRequiresPro()) {
            showTemplateFragment(new EmptyTemplateFragment());
        } else {
            final TemplateShareFragment templateFragment = new TemplateShareFragment();
            // Only in EDIT mode is the fragment prefilled from the stored template; a new action
            // starts with empty fields.
            if (mode == ManageActionMode.EDIT) {
                final Bundle args = new Bundle();
                args.putString(TemplateShareFragment.SUBJECT_KEY, action.getTemplateSubject());
                args.putString(TemplateShareFragment.BODY_KEY, action.getTemplateBody());
                args.putString(TemplateShareFragment.TO_ADDRESS_KEY, action.getTemplateToAddress());
                templateFragment.setArguments(args);
            }

            showTemplateFragment(templateFragment);
        }
    }

    void loadApps(final ActionType actionType, final AppsLoadListener onComplete) {
        // Both spinners stay disabled until the load callback calls updateAppSpinnerState.
        actionTypeSpinner.setEnabled(false);
        appSpinner.setEnabled(false);

        final AppListLoader appsTask =
                new AppListLoader(onComplete, getPackageManager(), this);
        appsTask.execute(actionType);
    }

    final void updateAppSpinnerState(final ActionType actionType) {
        actionTypeSpinner.setEnabled(true);
        appSpinner.setEnabled(!actionTypesAdapter.isUnknownActionType(actionType));
    }

    /**
     * A null exception means the load succeeded and nothing is shown.
     */
    void showAppsLoadError(final ActionType actionType, final Exception e) {
        if (e != null) {
            UiUtils.showToast("Error fetching apps for action '" + actionType.getDisplayName() + "'",
                    this);
        }
    }

    private void updateAction(final Action action, final AppItem app) {
        try {
            TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                    new UpdateActionCallable(this, action, app));

            broadcastManageActionUpdate();
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error editing the action '" + action + "'", e);
        }
    }

    private void showValidationError(final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Validation Warning");
        builder.setMessage("Could not save the action: " + msg);
        builder.setIcon(R.drawable.ic_logo_48);
        builder.setPositiveButton("Close", new ValidationDialogClickListener(this));
        builder.show();
    }

    /**
     * Checks run in order (name, then type, then app) and stop at the first failure, so at most
     * one warning dialog is shown per save.
     */
    private boolean validateInput() {
        boolean isValid = true;

        if (StringUtils.isBlank(nameField.getText())) {
            showValidationError("Action name is required.");
            isValid = false;
        } else {
            final ActionType actionType = (ActionType) actionTypeSpinner.getSelectedItem();

            if (actionTypesAdapter.isUnknownActionType(actionType)) {
                showValidationError("Action is required.");
                isValid = false;
            } else {
                final AppItem appItem = (AppItem) appSpinner.getSelectedItem();

                // The adapter's default entry stands for no app chosen, so it cannot be saved.
                if (appItem.isDefault()) {
                    showValidationError("App is required.");
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    public void saveAction(final View view) {
        if (validateInput()) {
            final ActionType actionType = (ActionType) actionTypeSpinner.getSelectedItem();
            action.setName(nameField.getText().toString());
            action.setActionTypeName(actionType.getName());

            applyTemplateToAction();

            final AppItem appItem = (AppItem) appSpinner.getSelectedItem();

            // An app item without an intent spec clears any spec name the action stored before.
            if (appItem.getIntentSpec() != null) {
                action.setIntentSpecName(appItem.getIntentSpec().getName());
            } else {
                action.setIntentSpecName(null);
            }

            // Any mode other than EDIT, including null, inserts a new row.
            if (mode != ManageActionMode.EDIT) {
                createAction(action, appItem);
            } else {
                updateAction(action, appItem);
            }

            // finish runs only after the save returns; a database error is thrown before it, so
            // the screen is not closed then.
            finish();
        }
    }

    private void broadcastManageActionUpdate() {
        // Tagged with this screen as the source so receivers can tell where the change came from.
        final UpdateActionsIntent updateIntent = new UpdateActionsIntent(UpdateSource.MANAGE_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
    }

    final LicenceChecker getAppComponent() {
        return ActionHQApplication.getInstance(this).getLicence();
    }
}

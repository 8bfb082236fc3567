/*
 * Shows a search dialog for one action. onCreate reads the action ID extra and loads the Action
 * and its ActionApp through ActionLauncher, finishing the activity if either is missing. onStart
 * shows a dialog titled with the app's label. Submitting a term through the Search button or the
 * keyboard's done action calls performSearch, which launches the action with a
 * SearchQueryConfigurer for that term and then finishes; Cancel or backing out finishes without
 * launching.
 */
package com.zalremex.actionhq.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.zalremex.actionhq.ActionLauncher;
import com.zalremex.actionhq.AppInfo;
import com.zalremex.actionhq.ForwardingActivity;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;

import java.sql.SQLException;

public class SearchActivity extends OrmLiteBaseActivity<ActionDatabaseHelper> {

    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Keys are passed through AppInfo.qualify so the extras names carry the app prefix.
     */
    public static final String SEARCH_INTENT_KEY = AppInfo.qualify("SearchIntent");
    public static final String APP_TITLE_KEY = AppInfo.qualify("AppTitle");
    public static final String TARGET_PACKAGE_KEY = AppInfo.qualify("TargetPackageName");
    public static final String TARGET_CLASS_KEY = AppInfo.qualify("TargetClassName");

    /**
     * Set in onCreate; it stays null only on a path that finishes the activity.
     */
    private Action action;
    private ActionApp actionApp;

    @SuppressLint("InflateParams")
    private AlertDialog buildSearchDialog() {
        // The Holo light dialog theme is applied through a wrapper, so the dialog's look does not
        // depend on the activity's own theme.
        final Context context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppInfo.formatTitle("Search " + getAppLabel(actionApp, getPackageManager())));
        View searchDialogLayout = getLayoutInflater().inflate(R.layout.layout_search_input, null, false);
        builder.setView(searchDialogLayout);
        EditText searchInput = (EditText) searchDialogLayout.findViewById(R.id.searchTerm);
        // Labels the keyboard's action key; SearchEditorActionListener reacts to this same
        // IME_ACTION_DONE.
        searchInput.setImeActionLabel("Search", EditorInfo.IME_ACTION_DONE);
        builder.setPositiveButton("Search", new SearchOkListener(this, searchInput));
        builder.setNegativeButton("Cancel", new SearchCancelListener(this));
        builder.setOnCancelListener(new SearchDismissListener(this));
        AlertDialog searchDialog = builder.create();
        // Set after create because the listener needs the built dialog in order to dismiss it.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this,  searchDialog));
        // Opens the soft keyboard as soon as the dialog shows.
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return searchDialog;
    }

    /**
     * Falls back to the raw package name when the package is not installed.
     */
    private String getAppLabel(final ActionApp app, final PackageManager pm) {
        String label;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(app.getPackageName(), 0);
            label = appInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            label = app.getPackageName();
        }
        return label;
    }

    /**
     * The finally block finishes the activity even when launch throws; the exception still
     * propagates.
     */
    final void performSearch(String term) {
        try {
            ActionLauncher.launch(action, new SearchQueryConfigurer(this, term), this);
        } finally {
            finish();
        }
    }

    final void closeSearch() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer.MIN_VALUE is the default when the extra is absent, and checkActionId decides
        // whether the ID is usable.
        int actionId = getIntent().getIntExtra(ForwardingActivity.ACTION_ID_EXTRA, Integer.MIN_VALUE);

        if (ActionLauncher.checkActionId(actionId, this)) {
            try {
                action = ActionLauncher.loadAction(actionId, getHelper(), this);
                actionApp = ActionLauncher.findApp(action, this);
            } catch (SQLException e) {
                throw UiUtils.wrapError("Error forwarding to action with ID '" + actionId + "'", e);
            } finally {
                // In finally so that a load returning null, a missing app, or an SQLException all
                // finish the activity; on SQLException the wrapped error is still thrown after
                // that.
                if (action == null || actionApp == null) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new dialog is built and shown on each onStart.
        buildSearchDialog().show();
    }

}

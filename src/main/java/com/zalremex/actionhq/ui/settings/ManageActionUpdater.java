/*
 * Fills the ManageActionActivity's app list once the apps able to handle an action finish loading.
 * It then preselects the action's current app and updates the spinner, template and load-error
 * display for the result's action type.
 */
package com.zalremex.actionhq.ui.settings;

import android.widget.AdapterView;

import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;

/**
 * This class will update the ManageActionActivity once applications are loaded that can
 * handle the action.
 */
class ManageActionUpdater implements AppsLoadListener {

    final ManageActionActivity activity;
    private final Action action;

    ManageActionUpdater(ManageActionActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAppsLoaded(ActionAppsResult result, Exception e) {

        activity.appsAdapter.setApps(result.getApps());

        if (!action.getApps().isEmpty()) {
            // Only the action's first app is used to choose the spinner entry.
            ActionApp existingApp = action.getApps().iterator().next();
            int currentlySelectedApp = activity.appsAdapter.indexOfPackage(existingApp.getPackageName());
            // An app missing from the loaded list is skipped, so the spinner keeps its current
            // selection.
            if (currentlySelectedApp != AdapterView.INVALID_POSITION) {
                activity.appSpinner.setSelection(currentlySelectedApp, false);
            }
        }

        activity.updateAppSpinnerState(result.getActionType());
        activity.showTemplateForType(result.getActionType());

        activity.showAppsLoadError(result.getActionType(), e);
    }
}

/*
 * Applies the apps loaded for a newly chosen action type to ManageActionActivity's form. It
 * replaces the app list, selects the adapter's default entry, re-enables the spinners, shows the
 * template for the type and reports any load error. Finally, for a real type that the licence does
 * not allow, it starts the upgrade screen.
 */
package com.zalremex.actionhq.ui.settings;

import com.zalremex.actionhq.model.ActionIntents;

class AppsLoadedCallback implements AppsLoadListener {

    final ActionTypeSelectedListener actionTypeSelectedListener;

    AppsLoadedCallback(ActionTypeSelectedListener actionTypeSelectedListener) {
        this.actionTypeSelectedListener = actionTypeSelectedListener;
    }

    @Override
    public void onAppsLoaded(final ActionAppsResult result, final Exception e) {
        // The app list is replaced even when e is not null, so whatever the result carries is
        // shown along with the error toast.
        actionTypeSelectedListener.activity.appsAdapter.setApps(result.getApps());

        // Passing false selects the default entry without animation.
        actionTypeSelectedListener.activity.appSpinner
                .setSelection(
                        actionTypeSelectedListener.activity.appsAdapter.getDefaultIndex(),
                        false);

        // Re-enables the spinners that loadApps disabled; the app spinner stays off for the
        // placeholder type.
        actionTypeSelectedListener.activity.updateAppSpinnerState(result.getActionType());
        actionTypeSelectedListener.activity.showTemplateForType(result.getActionType());
        actionTypeSelectedListener.activity.showAppsLoadError(result.getActionType(), e);

        // The placeholder type is skipped, so the licence is checked only once the user has picked
        // a real type.
        if (!actionTypeSelectedListener.activity.actionTypesAdapter.isUnknownActionType(
                result.getActionType())) {
            if (!actionTypeSelectedListener.activity.getAppComponent()
                    .isActionTypeAllowed(result.getActionType())) {
                actionTypeSelectedListener.activity.startActivity(
                        ActionIntents.createUpgradeIntent(result.getActionType(),
                                actionTypeSelectedListener.activity));
            }
        }
    }
}

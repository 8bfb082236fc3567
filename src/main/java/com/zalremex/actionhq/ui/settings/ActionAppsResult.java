/*
 * Immutable pairing of an action type with the apps found for it, handed from the app loader to an
 * AppsLoadListener so the callback knows which type the list belongs to.
 */
package com.zalremex.actionhq.ui.settings;

import com.zalremex.actionhq.model.ActionType;

import java.util.List;

public class ActionAppsResult {

    private final ActionType actionType;
    private final List<AppItem> apps;

    public ActionAppsResult(final ActionType actionType, final List<AppItem> apps) {
        this.actionType = actionType;
        this.apps = apps;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public List<AppItem> getApps() {
        return apps;
    }
}

/*
 * Click handler for a row's unlock icon. It builds an upgrade intent for the row's action type and
 * starts it from the settings activity. The adapter attaches it only when that type is not
 * allowed.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalremex.actionhq.model.ActionIntents;
import com.zalremex.actionhq.model.ActionType;

class UnlockActionClickListener implements View.OnClickListener {
    final ActionCursorAdapter adapter;
    private final ActionType actionType;

    UnlockActionClickListener(ActionCursorAdapter adapter, ActionType actionType) {
        this.adapter = adapter;
        this.actionType = actionType;
    }

    public void onClick(View v) {
        Intent upgradeIntent = ActionIntents.createUpgradeIntent(actionType, adapter.activity);
        adapter.activity.startActivity(upgradeIntent);
    }
}

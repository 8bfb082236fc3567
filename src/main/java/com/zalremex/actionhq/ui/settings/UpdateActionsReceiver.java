/*
 * Broadcast receiver that refreshes the settings list when actions are changed from somewhere
 * else. It casts every intent it gets to UpdateActionsIntent, so it needs to receive only that
 * type. The refresh is posted through runOnUiThread.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;

final class UpdateActionsReceiver extends BroadcastReceiver {
    final ActionsSettingsActivity activity;

    UpdateActionsReceiver(ActionsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates made by this screen itself are ignored
        UpdateActionsIntent updateActionsIntent = (UpdateActionsIntent) intent;
        if (updateActionsIntent.getUpdateSource() != UpdateSource.ACTION_SETTINGS) {
            activity.runOnUiThread(new RefreshActionsRunnable(this));
        }
    }
}

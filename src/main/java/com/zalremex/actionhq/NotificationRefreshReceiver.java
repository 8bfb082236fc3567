/*
 * Registered by ActionHQApplication for local ACTION_UPDATE_ACTIONS broadcasts; each broadcast,
 * whatever its extras, restarts the notification bar build.
 */
package com.zalremex.actionhq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationRefreshReceiver extends BroadcastReceiver {
    
    final ActionHQApplication application;

    NotificationRefreshReceiver(ActionHQApplication application) {
        this.application = application;
    }
    
    @Override
    public void onReceive(Context context, Intent data) {
        // notifier is read at call time, so it must be assigned before this receiver is
        // registered.
        application.notifier.startBuilding();
    }
}

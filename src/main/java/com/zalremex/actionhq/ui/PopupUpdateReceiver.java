/*
 * Receives the local actions-updated broadcast for the popup and posts a list refresh to the
 * popup's UI thread.
 */
package com.zalremex.actionhq.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PopupUpdateReceiver extends BroadcastReceiver {

    final ActionsPopupActivity activity;

    PopupUpdateReceiver(ActionsPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.runOnUiThread(new PopupUpdateTask(this));
    }

}

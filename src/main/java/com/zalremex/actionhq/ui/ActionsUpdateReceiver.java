/*
 * Receives the local actions-updated broadcast that MainActionActivity registers it for and posts
 * a list refresh to that activity's UI thread.
 */
package com.zalremex.actionhq.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionsUpdateReceiver extends BroadcastReceiver {

    final MainActionActivity activity;

    ActionsUpdateReceiver(MainActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.runOnUiThread(new ActionsUpdateTask(this));
    }

}

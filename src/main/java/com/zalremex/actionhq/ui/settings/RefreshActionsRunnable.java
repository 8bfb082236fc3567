/*
 * Tells the receiver's activity to reload its actions cursor. UpdateActionsReceiver posts it to
 * the UI thread.
 */
package com.zalremex.actionhq.ui.settings;

class RefreshActionsRunnable implements Runnable {
    final UpdateActionsReceiver receiver;

    RefreshActionsRunnable(UpdateActionsReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        receiver.activity.refreshCursor();
    }
}

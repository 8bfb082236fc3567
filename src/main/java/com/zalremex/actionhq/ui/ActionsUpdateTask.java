/*
 * Runs on the main activity's UI thread and re-queries its action list through the controller's
 * refresh.
 */
package com.zalremex.actionhq.ui;

class ActionsUpdateTask implements Runnable {

    final ActionsUpdateReceiver receiver;

    ActionsUpdateTask(ActionsUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.listController.refresh();
    }
}

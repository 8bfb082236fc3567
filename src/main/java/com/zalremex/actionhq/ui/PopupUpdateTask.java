/*
 * Runs on the popup's UI thread and re-queries its action list through the controller's refresh.
 */
package com.zalremex.actionhq.ui;

class PopupUpdateTask implements Runnable {

    final PopupUpdateReceiver receiver;

    PopupUpdateTask(PopupUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.listController.refresh();
    }
}

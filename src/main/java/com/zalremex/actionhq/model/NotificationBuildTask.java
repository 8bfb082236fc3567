/*
 * Runs on the builder's background thread and reads the show-actions setting at that moment, then
 * either rebuilds and posts the notification bar or cancels it.
 */
package com.zalremex.actionhq.model;

class NotificationBuildTask implements Runnable {

    final NotificationBarBuilder builder;

    NotificationBuildTask(NotificationBarBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        boolean notificationBarEnabled = builder.getActionHQApplication().getSettings().isShowActionsInNotificationBar();
        if (notificationBarEnabled) {
            builder.refreshNotification();
        } else {
            builder.cancelNotification();
        }
    }

}

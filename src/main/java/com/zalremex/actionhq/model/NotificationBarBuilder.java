/*
 * Builds and posts an ongoing notification whose custom layout holds a row of buttons: first one
 * that opens MainActionActivity, then one per action returned by ActionIntents.getActions.
 * startBuilding hands the work to a new background thread running NotificationBuildTask, which
 * calls refreshNotification or cancelNotification depending on a settings flag. Each refresh
 * builds a fresh RemoteViews tree and posts it under notification ID 0, so a new post replaces the
 * previous one, and cancelNotification removes that same ID. The request counter is shared by
 * every PendingIntent created here, so each button gets its own request code.
 */
package com.zalremex.actionhq.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.ui.MainActionActivity;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Builds the actions shown in the notification bar
 */
public class NotificationBarBuilder {

    /**
     * Source of PendingIntent request codes; it starts at 0, grows by one for every button built
     * and is never reset, so codes keep rising across refreshes.
     */
    private int requestCounter = 0;

    private final Context context;

    public NotificationBarBuilder(Context context) {
        this.context = context;
    }

    /**
     * Shows or hides the name label of one button layout according to the show-names setting; GONE
     * rather than INVISIBLE means a hidden label takes no space in the row.
     */
    private void setActionVisibility(int viewId, RemoteViews notification) {
        if (getActionHQApplication().getSettings().isShowActionNamesInNotificationBar()) {
            notification.setViewVisibility(viewId, View.VISIBLE);
        } else {
            notification.setViewVisibility(viewId, View.GONE);
        }
    }

    /**
     * The number of actions is capped by the max-per-row setting passed to
     * ActionIntents.getActions. Each action gets its own inflated item layout, appended to the
     * actions bar after the ActionHQ button. Throws SQLException if loading the actions fails.
     */
    private void addActionButtons(RemoteViews notification) throws SQLException {
        List<Action> actionsToShow = ActionIntents.getActions(getActionHQApplication().getSettings()
                .getMaxActionsPerRowInNotificationBar(), context);

        for (Action action : actionsToShow) {
            RemoteViews actionViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_bar_action_item);
            actionViews.setImageViewBitmap(R.id.notificationActionIcon, ActionIntents.getActionBitmap(action, context));
            actionViews.setTextViewText(R.id.notificationActionName, action.getName());

            setActionVisibility(R.id.notificationActionName, actionViews);

            Intent forwardingIntent = ActionIntents.createForwardingIntent(action, context);

            // Android matches PendingIntents by request code and Intent.filterEquals, which
            // ignores extras, so giving each button a fresh request code keeps forwarding intents
            // that differ only in extras from collapsing into one. FLAG_CANCEL_CURRENT replaces
            // any earlier match.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, nextRequestCode(), forwardingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            actionViews.setOnClickPendingIntent(R.id.notificationActionButton, pendingIntent);

            notification.addView(R.id.notificationActionsBar, actionViews);
        }
    }

    /**
     * Uses ID 0, the same ID postNotification posts under, so it removes the bar built by this
     * class.
     */
    final void cancelNotification() {
        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
    }

    /**
     * Builds the button that opens MainActionActivity; FLAG_ACTIVITY_NO_HISTORY keeps that
     * activity off the back stack once the user leaves it.
     */
    private void addActionHQButton(RemoteViews notification) {
        RemoteViews actionViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_bar_actionhq_action);

        setActionVisibility(R.id.notificationActionHQActionName, actionViews);

        Intent actionActivity = ActionIntents.createBaseIntent();

        actionActivity.setClass(this.context, MainActionActivity.class);
        actionActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        PendingIntent pi = PendingIntent.getActivity(context, nextRequestCode(), actionActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        actionViews.setOnClickPendingIntent(R.id.notificationActionHQActionIcon, pi);

        notification.addView(R.id.notificationActionsBar, actionViews);
    }

    /**
     * Runs on the builder thread, so the wrapped exception from UiUtils.wrapError is thrown on
     * that thread, not on the UI thread.
     */
    final void refreshNotification() {
        try {
            buildNotification();
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error adding actions to notification bar", e);
        }
    }

    private void postNotification(RemoteViews remoteViews) {
        // Ongoing keeps the user from swiping it away, and maximum priority places it near the top
        // of the shade.
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_statusbar_logo).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setContent(remoteViews);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        nm.notify(0, notification);
    }

    private void buildNotification() throws SQLException {
        RemoteViews notification = new RemoteViews(context.getPackageName(), R.layout.layout_notification_bar_actions);
        // The RemoteViews is new, so this clears only any children the layout file itself puts in
        // the container; the buttons added next are then the only ones in it.
        notification.removeAllViews(R.id.notificationActionsBar);
        // Order matters: the ActionHQ button must be added before the action buttons so it sits
        // first in the row.
        addActionHQButton(notification);
        addActionButtons(notification);

        postNotification(notification);
    }

    /**
     * Synchronized because every startBuilding call spawns its own thread, and two threads must
     * never get the same code; post-increment returns the current value, so successive calls give
     * 0, 1, 2 and so on.
     */
    synchronized private int nextRequestCode() {
        return requestCounter++;
    }

    final ActionHQApplication getActionHQApplication() {
        // The cast holds only while the application class is ActionHQApplication.
        return (ActionHQApplication) context.getApplicationContext();
    }

    /**
     * Each call starts a new thread; nothing here checks whether an earlier build is still
     * running.
     */
    public void startBuilding() {
        Thread t = new Thread(new NotificationBuildTask(this), "Notification bar builder");
        t.start();
    }
}

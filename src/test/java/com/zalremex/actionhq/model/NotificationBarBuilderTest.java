/*
 * Checks the ongoing notification that the app posts as ID 0 and rebuilds when its data or
 * settings change. Helpers inflate the notification's RemoteViews into a real view tree to inspect
 * and click the bar's buttons, change shared preferences and then wait for the rebuild thread, and
 * hand broadcasts straight to the receivers the manifest declares. Together they show which
 * buttons appear in which order, which preference keys cause a rebuild, and that a licence install
 * causes one too.
 */
package com.zalremex.actionhq.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.ForwardingActivity;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.ui.MainActionActivity;

import org.junit.Test;

public class NotificationBarBuilderTest extends AppTest {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification posted() {
        return shadowOf(notifications()).getNotification(0);
    }

    private ViewGroup bar() {
        // apply inflates the RemoteViews with their click intents attached, so performClick on a
        // child fires its intent.
        View shown = posted().contentView.apply(app, new FrameLayout(app));
        return shown.findViewById(R.id.notificationActionsBar);
    }

    private Intent clickIntent(View button) {
        button.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void setPreference(String key, Object value) throws Exception {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
        }
        // A preference change starts a rebuild on the builder thread; waiting here makes the next
        // posted() see its result.
        awaitNotificationBar();
    }

    @Test
    public void barHoldsTheAppButtonThenTheActionsUpToTheRowMaximum() throws Exception {
        Action first = saveAction("First", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        Action second = saveAction("Second", "SHARE_ACTION_TYPE", 1, "com.example.notes");
        saveAction("Third", "SHARE_ACTION_TYPE", 2, "com.example.notes");
        // The row maximum is stored as a string, so setPreference takes the putString branch.
        setPreference("maxActionsPerRowInNotificationBar", "2");

        assertTrue((posted().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ViewGroup bar = bar();
        // One app button plus the first two actions by display order; Third is dropped by the
        // maximum of 2.
        assertEquals(3, bar.getChildCount());
        assertEquals(MainActionActivity.class.getName(),
                clickIntent(bar.getChildAt(0).findViewById(R.id.notificationActionHQActionIcon)).getComponent().getClassName());
        Intent firstOpens = clickIntent(bar.getChildAt(1));
        assertEquals(ForwardingActivity.class.getName(), firstOpens.getComponent().getClassName());
        assertEquals((int) first.getId(), firstOpens.getIntExtra(ForwardingActivity.ACTION_ID_EXTRA, -1));
        assertEquals((int) second.getId(), clickIntent(bar.getChildAt(2)).getIntExtra(ForwardingActivity.ACTION_ID_EXTRA, -1));
        assertEquals(View.VISIBLE, bar.getChildAt(1).findViewById(R.id.notificationActionName).getVisibility());

        setPreference("showActionNamesInNotificationBar", false);
        assertEquals(View.GONE, bar().getChildAt(1).findViewById(R.id.notificationActionName).getVisibility());
        // The names preference hides both the action names and the app button's name.
        assertEquals(View.GONE, bar().getChildAt(0).findViewById(R.id.notificationActionHQActionName).getVisibility());

        setPreference("showActionsInNotificationBar", false);
        // Turning the bar off cancels the notification instead of posting an empty one.
        assertNull(posted());
    }

    @Test
    public void onlyTheNotificationKeysRebuild() throws Exception {
        // Cancels the startup notification first, so a null from posted() shows that no rebuild
        // happened.
        notifications().cancelAll();
        setPreference("somethingElse", true);
        assertNull(posted());
        setPreference("maxActionsPerRowInNotificationBar", "3");
        assertNotNull(posted());
    }

    /** Delivers the broadcast to the receivers that the manifest declares for it, as the system does. */
    private void deliver(Intent broadcast) throws Exception {
        // Builds each declared receiver with its no-argument constructor and calls onReceive on
        // the calling thread.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance()).onReceive(app, broadcast);
        }
        awaitNotificationBar();
    }

    @Test
    public void licenceInstallSendsTheUpdateThatRebuildsTheBar() throws Exception {
        notifications().cancelAll();
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // A package other than the licence package brings no rebuild.
        assertNull(posted());

        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + LICENCE_PACKAGE)));
        assertNotNull(posted());
    }
}

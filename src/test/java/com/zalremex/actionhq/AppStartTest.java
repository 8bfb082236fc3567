/*
 * Checks what the app's startup leaves behind once AppTest's setup has waited for its notification
 * bar build: default settings, no pro licence, empty action tables and a posted notification. It
 * also checks that the manifest sends the boot broadcast to SystemStartupListener alone, and that
 * pro status follows from the licence package's signature matching this app's.
 */
package com.zalremex.actionhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;

import java.util.List;

public class AppStartTest extends AppTest {

    @Test
    public void startCreatesTheDatabaseAndPostsTheNotificationBar() throws Exception {
        assertTrue(app.getSettings().isShowActionsInNotificationBar());
        assertEquals(5, app.getSettings().getMaxActionsPerRowInNotificationBar());
        assertFalse(app.getLicence().isProLicensed());
        // The start's build read the actions, so sql/v1 made both tables.
        assertEquals(0L, (long) withDatabase(helper -> helper.getActionDao().countOf()));
        assertEquals(0L, (long) withDatabase(helper -> helper.getActionAppDao().countOf()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(0));
    }

    @Test
    public void bootReachesTheStartupListener() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        assertEquals(SystemStartupListener.class.getName(), receivers.get(0).activityInfo.name);
        // Sends the boot broadcast and runs the main looper; this part passes as long as the
        // receiver does not throw.
        app.sendBroadcast(boot);
        idle();
    }

    @Test
    public void proOnlyWhenTheLicenceIsSignedWithThisAppsKey() {
        // installLicence signs this app with "app", so a licence signed with "other" does not
        // match and the app stays lite.
        installLicence("other");
        assertFalse(app.getLicence().isProLicensed());
        assertTrue(app.getLicence().isLite());
        installLicence("app");
        assertTrue(app.getLicence().isProLicensed());
    }
}

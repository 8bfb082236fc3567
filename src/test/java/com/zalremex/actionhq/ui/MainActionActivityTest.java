/*
 * Exercises the app's main screen: its list of saved actions, the grey look of actions whose app
 * is missing, the empty view and its refresh on a local update broadcast, the options menu with
 * two settings screens and an about box, and a banner ad that pro users do not see. Rows are built
 * straight from the list adapter with getView, so each check sees the adapter's own rendering
 * without scrolling.
 */
package com.zalremex.actionhq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.ForwardingActivity;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.settings.ActionsSettingsActivity;
import com.zalremex.actionhq.ui.settings.GeneralSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActionActivityTest extends AppTest {

    /**
     * Builds the row at the position afresh from the adapter and reads its name text.
     */
    private static String nameAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.actionItemName)).getText().toString();
    }

    @Test
    public void listsActionsInDisplayOrderAndLaunchesTheTappedOne() throws Exception {
        installApp("com.example.notes", "Notes", filter(Intent.ACTION_SEND, "text/plain", null));
        // Saved first but with display order 1 and linked to a package never installed, so it
        // lists second and is drawn grey.
        saveAction("Second", "SHARE_ACTION_TYPE", 1, "com.example.gone");
        Action first = saveAction("First", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        MainActionActivity activity = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        ListView list = activity.findViewById(R.id.mainActionList);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("First", nameAt(list, 0));
        assertEquals("Second", nameAt(list, 1));
        View missing = list.getAdapter().getView(1, null, list);
        assertEquals(Color.GRAY, ((TextView) missing.findViewById(R.id.actionItemName)).getCurrentTextColor());

        list.performItemClick(null, 0, 0);
        Intent forwarding = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardingActivity.class.getName(), forwarding.getComponent().getClassName());
        assertEquals((int) first.getId(), forwarding.getIntExtra(ForwardingActivity.ACTION_ID_EXTRA, -1));
    }

    @Test
    public void anActionWithoutASpecNameShowsItsAppsIcon() throws Exception {
        installApp("com.example.notes", "Notes", filter(Intent.ACTION_SEND, "text/plain", null));
        Action action = saveAction("Share", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        // With the spec name cleared, the row must still find the installed app and not fall back
        // to the missing-app drawable.
        action.setIntentSpecName(null);
        withDatabase(helper -> helper.getActionDao().update(action));
        MainActionActivity activity = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        ListView list = activity.findViewById(R.id.mainActionList);
        View row = list.getAdapter().getView(0, null, list);
        assertNotEquals(R.drawable.ic_missing_app,
                shadowOf(((ImageView) row.findViewById(R.id.actionItemIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyUntilAnUpdateBroadcastBringsAnAction() throws Exception {
        MainActionActivity activity = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        ListView list = activity.findViewById(R.id.mainActionList);
        // With no actions the empty view is shown; its visibility is checked again after the
        // update.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainActionListEmptyView).getVisibility());

        saveAction("New", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        // The saved action does not show by itself; the activity reloads when this broadcast
        // reaches it through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new UpdateActionsIntent(UpdateSource.MANAGE_ACTION));
        // Besides joining the bar builder threads, this idles the main looper so the broadcast's
        // work is done before the count is read.
        awaitNotificationBar();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.mainActionListEmptyView).getVisibility());
    }

    @Test
    public void menuOpensBothSettingsAndTheAboutBox() {
        MainActionActivity activity = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        shadowOf(activity).clickMenuItem(R.id.generalSettingsMenuItem);
        // getNextStartedActivity consumes each intent, so the second check sees only the second
        // start.
        assertEquals(GeneralSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.actionSettingsMenuItem);
        assertEquals(ActionsSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.aboutMenuItem);
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
        // The about text must begin with the app name, the version string and (Free), since no
        // licence package is installed.
        assertTrue(text, text.startsWith("Action HQ 1.0_1 (Free)"));
    }

    @Test
    public void bannerShowsALoadedAdForFreeUsersAndIsGoneForPro() {
        MainActionActivity free = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        AdView banner = free.findViewById(R.id.mainBannerAd);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A free user gets a visible banner whose text shows the loaded ad.
        assertEquals("Test ad", banner.getText().toString());

        installLicence("app");
        // A second activity is started after the licence is installed, and its banner is hidden.
        MainActionActivity pro = start(MainActionActivity.class, new Intent(app, MainActionActivity.class));
        assertEquals(View.GONE, pro.findViewById(R.id.mainBannerAd).getVisibility());
    }
}

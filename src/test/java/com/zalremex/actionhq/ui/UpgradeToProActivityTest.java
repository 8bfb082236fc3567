/*
 * Checks the upgrade screen opened for a locked action type. Each test builds the upgrade intent
 * for the email type, then asserts the lock text and title, which store or web page the upgrade
 * button starts, and that both buttons finish the activity. Every test opens its own activity
 * through open().
 */
package com.zalremex.actionhq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionTypeRegistry;
import com.zalremex.actionhq.model.ActionIntents;

import org.junit.Test;

public class UpgradeToProActivityTest extends AppTest {

    /**
     * Every test goes through this helper, so the screen always describes the email action type,
     * which the lock text names as 'Email'.
     */
    private UpgradeToProActivity open() {
        return start(UpgradeToProActivity.class,
                ActionIntents.createUpgradeIntent(ActionTypeRegistry.getInstance().getActionType("EMAIL_ACTION_TYPE"), app));
    }

    @Test
    public void showsTheLockAndOpensTheStorePage() {
        UpgradeToProActivity activity = open();
        assertEquals("Action 'Email' is locked. You can still create locked actions but you won't be able to launch them."
                + "\n\nUpgrade to Pro to unlock this action and also remove ads.",
                ((TextView) activity.findViewById(R.id.upgradeDescription)).getText().toString());
        assertEquals("Action HQ - Upgrade to Pro", activity.getTitle().toString());

        activity.upgradeFeature(null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalremex.actionhq", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheStoreTheWebPageOpens() throws Exception {
        // With activity checking on, a started intent must resolve to an installed app. Only an
        // https VIEW handler is installed, so the market: link has no handler and the web store
        // address is started instead.
        shadowOf(app).checkActivities(true);
        installApp("com.example.browser", "Browser", filter(Intent.ACTION_VIEW, null, "https"));
        UpgradeToProActivity activity = open();
        activity.upgradeFeature(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.zalremex.actionhq",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterCloses() {
        UpgradeToProActivity activity = open();
        activity.upgradeLater(null);
        assertTrue(activity.isFinishing());
        // A null next intent shows that Later started neither the store nor a web page before
        // closing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

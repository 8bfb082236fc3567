/*
 * Starts the actions popup over two saved actions and taps the second row, checking that the popup
 * hands that action's ID to ForwardingActivity and then finishes.
 */
package com.zalremex.actionhq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.ForwardingActivity;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.model.Action;

import org.junit.Test;

public class ActionsPopupActivityTest extends AppTest {

    @Test
    public void tapLaunchesTheActionAndClosesThePopup() throws Exception {
        saveAction("First", "SHARE_ACTION_TYPE", 0, "com.example.notes");
        Action second = saveAction("Second", "EMAIL_ACTION_TYPE", 1, "com.example.mail");
        ActionsPopupActivity popup = start(ActionsPopupActivity.class, new Intent(app, ActionsPopupActivity.class));
        ListView list = popup.findViewById(R.id.actionsPopupActionsList);
        // Both actions are listed although neither package is installed.
        assertEquals(2, list.getAdapter().getCount());

        // Clicks the second row by position without a row view; the expected ID shows that the
        // rows follow display order.
        list.performItemClick(null, 1, 1);
        Intent forwarding = shadowOf(popup).getNextStartedActivity();
        assertEquals((int) second.getId(), forwarding.getIntExtra(ForwardingActivity.ACTION_ID_EXTRA, -1));
        assertTrue(popup.isFinishing());
    }
}

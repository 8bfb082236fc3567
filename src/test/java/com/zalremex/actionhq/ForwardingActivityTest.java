/*
 * Drives ForwardingActivity with intents from ActionIntents.createForwardingIntent and inspects
 * the intent it starts for a saved action: share, email and SMS each get their own action, data
 * and extras built from the action's template fields. Bad input (no ID, an unknown ID, an app that
 * is not installed) ends in a toast and a finish instead.
 */
package com.zalremex.actionhq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionIntents;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForwardingActivityTest extends AppTest {

    private Intent launch(Action action) {
        // The activity must finish during setup whether it forwarded the action or gave up;
        // getNextStartedActivity is null when it started nothing.
        ForwardingActivity activity = start(ForwardingActivity.class, ActionIntents.createForwardingIntent(action, app));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private Action withTemplate(Action action, String subject, String body, String to) throws Exception {
        action.setTemplateSubject(subject);
        action.setTemplateBody(body);
        action.setTemplateToAddress(to);
        // Writes the template to the database and reloads it, since the activity finds the action
        // by its ID rather than reading it from the intent.
        withDatabase(helper -> helper.getActionDao().update(action));
        return loadAction(action.getId());
    }

    @Test
    public void shareStartsTheAppsSendIntentWithTheTemplate() throws Exception {
        installApp("com.example.notes", "Notes", filter(Intent.ACTION_SEND, "text/plain", null));
        Action share = withTemplate(saveAction("Share", "SHARE_ACTION_TYPE", 0, "com.example.notes"),
                "Hello", "World", null);

        Intent sent = launch(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.example.notes", sent.getPackage());
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("World", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emailGetsMailtoAndTheAddressList() throws Exception {
        installApp("com.example.mail", "Mail", filter(Intent.ACTION_SENDTO, null, "mailto"));
        // Two addresses joined by a comma, expected back as a two-element EMAIL array.
        Action email = withTemplate(saveAction("Mail", "EMAIL_ACTION_TYPE", 0, "com.example.mail"),
                null, "Hi", "a@example.com,b@example.com");

        Intent sent = launch(email);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[] {"a@example.com", "b@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The null subject is sent as an empty string rather than being left out.
        assertEquals("", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void smsGetsTheAddressAndBody() throws Exception {
        installApp("com.example.sms", "Messages", filter(Intent.ACTION_SENDTO, null, "smsto"));
        Action sms = withTemplate(saveAction("Text", "SMS_ACTION_TYPE", 0, "com.example.sms"),
                null, "On my way", "5550100");

        Intent sent = launch(sms);
        assertEquals("smsto:5550100", sent.getDataString());
        assertEquals("On my way", sent.getStringExtra("sms_body"));
    }

    @Test
    public void missingIdUnknownIdAndMissingAppEachToastAndFinish() throws Exception {
        ForwardingActivity noId = start(ForwardingActivity.class, new Intent(app, ForwardingActivity.class));
        assertTrue(noId.isFinishing());
        assertEquals("Action HQ couldn't launch the action because the action ID is missing", ShadowToast.getTextOfLatestToast());

        Intent unknown = new Intent(app, ForwardingActivity.class).putExtra(ForwardingActivity.ACTION_ID_EXTRA, 99);
        assertTrue(start(ForwardingActivity.class, unknown).isFinishing());
        // Only the count is checked for the unknown ID: two toasts mean it showed its own toast
        // after the missing-ID one.
        assertEquals(2, ShadowToast.shownToastCount());

        // This package was never installed, so launching fails and the toast ends with the package
        // name.
        Action share = saveAction("Share", "SHARE_ACTION_TYPE", 0, "com.example.gone");
        assertNull(launch(share));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Package: 'com.example.gone'"));
    }
}

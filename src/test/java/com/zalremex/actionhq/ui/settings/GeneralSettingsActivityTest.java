/*
 * Checks the general settings screen. Both notification bar checkboxes start checked and the
 * per-row maximum shows its value 5 as summary. Saving 3 through the edit dialog must update both
 * the summary and the app settings.
 */
package com.zalremex.actionhq.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.zalremex.actionhq.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GeneralSettingsActivityTest extends AppTest {

    @Test
    public void showsTheThreePreferencesAndTheMaximumAsSummary() {
        GeneralSettingsActivity activity = start(GeneralSettingsActivity.class, new Intent(app, GeneralSettingsActivity.class));
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(((CheckBoxPreference) fragment.findPreference("showActionsInNotificationBar")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("showActionNamesInNotificationBar")).isChecked());
        EditTextPreferenceExtension max = (EditTextPreferenceExtension) fragment.findPreference("maxActionsPerRowInNotificationBar");
        assertEquals("5", max.getSummary());

        // Position 2 in the preference screen opens the maximum's edit dialog. The text is set
        // before the positive button commits it.
        fragment.getPreferenceScreen().onItemClick(null, null, 2, 0);
        max.getEditText().setText("3");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3", max.getSummary());
        // Both the summary and the stored setting must change, so the summary follows the saved
        // value rather than a fixed text.
        assertEquals(3, app.getSettings().getMaxActionsPerRowInNotificationBar());
    }
}

/*
 * Puts GeneralSettingsFragment in place of the activity's whole content with one fragment
 * transaction when the activity is created.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the general settings in GeneralSettingsFragment.
 */
public class GeneralSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new GeneralSettingsFragment())
                .commit();
    }
}

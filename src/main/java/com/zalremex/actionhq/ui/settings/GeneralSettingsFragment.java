/*
 * Shows the general settings screen, building its preference list from the general_settings XML
 * resource when the fragment is created.
 */
package com.zalremex.actionhq.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalremex.actionhq.R;

public class GeneralSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.general_settings);
    }
}

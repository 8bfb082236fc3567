/*
 * Resets a preference's summary from the extension whenever the preference changes. It returns
 * true so the new value is accepted.
 */
package com.zalremex.actionhq.ui.settings;

import android.preference.Preference;

class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {
    final EditTextPreferenceExtension extension;

    SummaryUpdateListener(EditTextPreferenceExtension extension) {
        this.extension = extension;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(extension.getSummary());
        return true;
    }
}

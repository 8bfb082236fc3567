/*
 * Text preference whose summary always returns its current text, with a SummaryUpdateListener
 * attached in the constructor to handle value changes.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class EditTextPreferenceExtension extends EditTextPreference {

    public EditTextPreferenceExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreferenceChangeListener(new SummaryUpdateListener(this));
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }
}

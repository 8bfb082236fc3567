/*
 * Restarts the notification bar build when a changed preference key is one of
 * ActionHQApplication.NOTIFICATION_BAR_KEYS; changes to other keys are ignored.
 */
package com.zalremex.actionhq;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    final ActionHQApplication application;
    
    PreferenceChangeListener(ActionHQApplication application) {
        this.application = application;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // A null key is not in the HashSet, so it is ignored like any unrelated key.
        if (ActionHQApplication.NOTIFICATION_BAR_KEYS.contains(key)) {
            application.notifier.startBuilding();
        }
    }
    
}

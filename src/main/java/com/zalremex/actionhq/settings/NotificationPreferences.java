/*
 * Reads the notification-bar settings, each falling back to a resource default, and lets callers
 * subscribe to changes in the app's default shared preferences.
 */
package com.zalremex.actionhq.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalremex.actionhq.R;
import com.zalremex.actionhq.ui.ActivityUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class NotificationPreferences {
  private final Context context;

  public NotificationPreferences(Context context) {
    this.context = context;
  }

  public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.registerOnSharedPreferenceChangeListener(listener);
  }
  
  public boolean isShowActionsInNotificationBar() {
    return ActivityUtils.getBooleanPref("showActionsInNotificationBar", R.bool.showActionsInNotificationBarDefault, context);
  }
  
  public boolean isShowActionNamesInNotificationBar() {
    return ActivityUtils.getBooleanPref("showActionNamesInNotificationBar", R.bool.showActionNamesInNotificationBarDefault, context);
  }
  
  public int getMaxActionsPerRowInNotificationBar() {
    // The value is stored as text. NumberUtils.toInt gives 0 for null or unparseable text, and
    // negatives are clamped to 0. So "abc" and "-3" both yield 0, while "4" yields 4.
    String valueStr = ActivityUtils.getStringPref("maxActionsPerRowInNotificationBar", R.string.maxActionsPerRowInNotificationBarDefault, context);
    int retval = NumberUtils.toInt(valueStr);
    return Math.max(retval, 0);
  }
}

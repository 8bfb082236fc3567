package com.zalremex.actionhq.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalremex.actionhq.R;

public class ActivityUtils {

    private static final String TAG = ActivityUtils.class.getSimpleName();

    /**
     * Reads a string preference with the given key from the default shared preferences. Returns the
     * default string resource if no value is set
     */
    public static String getStringPref(final String key, final int defaultValue, final Context context) {
        // defaultValue is a string resource id. It is resolved only as the fallback when the key
        // is unset.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, context.getResources().getString(defaultValue));
    }

    /**
     * Starts the activity with the given class
     */
    public static void startActivityOfClass(Context context, Class<? extends Activity> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * Starts the given intent, showing an intent not handled error if no app can handle the intent.
     *
     * @param intent intent to start
     * @param activity context in which the intent should be started
     */
    public static boolean startIntent(final Intent intent, final Context activity) {
        return tryStartIntent(intent, true, activity);
    }

    /**
     * Catches any exception from startActivity, not only a missing handler, and returns false. The
     * toast is shown only when requested.
     */
    public static boolean tryStartIntent(final Intent intent, final boolean showToastOnError, final Context activity) {
        boolean success = true;
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            success = false;
            if (showToastOnError) {
                UiUtils.logErrorAndToast(TAG, activity.getString(R.string.intentNotHandledError), e, activity);
            }
        }
        return success;
    }

    /**
     * defaultValue is a boolean resource id, used when the key has no stored value.
     */
    public static boolean getBooleanPref(final String key, final int defaultValue, final Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, context.getResources().getBoolean(defaultValue));
    }
}

/*
 * Application subclass that creates the shared settings, licence checker and notification bar
 * builder once per process and keeps the bar up to date. A change to any preference key in
 * NOTIFICATION_BAR_KEYS and any local ACTION_UPDATE_ACTIONS broadcast both lead to
 * notifier.startBuilding. In onCreate, notifier must be assigned before the listener and receiver
 * are registered, because both read application.notifier when they fire.
 */
package com.zalremex.actionhq;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.model.NotificationBarBuilder;
import com.zalremex.actionhq.settings.NotificationPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ActionHQApplication extends Application {
    
    /**
     * PreferenceChangeListener checks changed keys against this set; a change to any other key
     * does not rebuild the bar.
     */
    static final Set<String> NOTIFICATION_BAR_KEYS = new HashSet<String>(Arrays.asList("showActionsInNotificationBar",
            "maxActionsPerRowInNotificationBar",
            "showActionNamesInNotificationBar"));
    
    private NotificationPreferences settings;
    
    NotificationBarBuilder notifier;
    
    private LicenceChecker licence;

    private PreferenceChangeListener preferenceListener;
    
    /**
     * The cast throws ClassCastException unless the process's application object is this class.
     */
    public static ActionHQApplication getInstance(Context context) {
        return (ActionHQApplication) context.getApplicationContext();
    }
    
    private void registerUpdateReceiver() {
        NotificationRefreshReceiver receiver = new NotificationRefreshReceiver(this);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Only local broadcasts carrying ACTION_UPDATE_ACTIONS reach this receiver, such as the
        // one AppInstallationListener sends.
        lbm.registerReceiver(receiver, new IntentFilter(UpdateActionsIntent.ACTION_UPDATE_ACTIONS));
    }

    public NotificationPreferences getSettings() {
        return settings;
    }
    
    public LicenceChecker getLicence() {
        return licence;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        settings = new NotificationPreferences(this);
        licence = new LicenceChecker(this);
        notifier = new NotificationBarBuilder(this);
        preferenceListener = new PreferenceChangeListener(this);
        getSettings().registerChangeListener(preferenceListener);
        // Performs the first build at startup; later builds are triggered only by the listener and
        // the receiver.
        notifier.startBuilding();
        registerUpdateReceiver();
    }
    
}

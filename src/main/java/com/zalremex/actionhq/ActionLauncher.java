/*
 * Resolves a stored action to an installed app and starts it, trying up to three intents in turn.
 * An explicit package-and-class intent is tried first when the action's intent spec names a class
 * for that package. Next comes a package-only intent, and finally the package-and-class intent
 * again. Every intent is created by ActionIntents and then filled by the caller's IntentPopulator.
 * A missing action ID, action row or app produces a toast and no launch.
 */
package com.zalremex.actionhq;

import android.content.Context;
import android.content.Intent;

import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.IntentSpecRegistry;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;
import com.zalremex.actionhq.model.ActionIntents;
import com.zalremex.actionhq.model.ComponentMatch;
import com.zalremex.actionhq.ui.ActivityUtils;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ActionLauncher {
    
    /**
     * The populator runs after the base intent exists, so it can rewrite fields that
     * createActionIntent set, such as the data URI.
     */
    private static Intent buildIntent(Action action, IntentPopulator populator, ComponentMatch componentMatch,
            Context context, ActionApp app) {
        Intent toSend = ActionIntents.createActionIntent(action, app, componentMatch, context);
        populator.populate(action, toSend);

        return toSend;
    }

    /**
     * Returns null after the toast when no row has this ID; launch treats null as nothing to do.
     */
    public static Action loadAction(int id, ActionDatabaseHelper dbHelper, Context context)
            throws SQLException {
        Action action = dbHelper.getActionDao().queryForId(id);
        
        if (action == null) {
            UiUtils.showToast("Action HQ couldn't launch the action because the action ID is missing", context);
        }
        
        return action;
    }

    public static void launch(Action action, IntentPopulator intentPopulator, Context context) {
        if (action == null) {
            return;
        }
        
        ActionApp app = findApp(action, context);
        
        if (app == null) {
            // findApp has already shown the toast explaining why there is no app.
            return;
        } else if (launchIfResolvable(action, intentPopulator, context, app)) {
            return;
        }
        
        // Reached when the spec names no class for this package, or when starting the explicit
        // intent failed.
        Intent intent = buildIntent(action, intentPopulator, ComponentMatch.PACKAGE_ONLY, context, app);
        
        if (ActivityUtils.tryStartIntent(intent, false, context)) {
            return;
        }
        
        // Last attempt: target the exact component and report failure
        ActivityUtils.tryStartIntent(buildIntent(action, intentPopulator, ComponentMatch.PACKAGE_AND_CLASS, context, app), true, context);
    }

    public static ActionApp findApp(Action action, Context context) {
        // When several installed apps match, the first in the returned list is used.
        List<ActionApp> matchingApps = ActionIntents.findInstalledApps(action, context.getPackageManager());
        
        if (!matchingApps.isEmpty()) {
            return matchingApps.get(0); 
        } else {
            // Reports on every app associated with the action, not only installed ones.
            reportMissingApp(action.getApps(), context);
            return null;
        }
    }

    private static void reportMissingApp(Collection<ActionApp> apps, Context context) {
        // Only the first associated app's package is named, even when the action lists several.
        Iterator<ActionApp> it = apps.iterator();
        if (it.hasNext()) {
            ActionApp app = it.next();
            UiUtils.showToast("Action HQ couldn't launch the action because the app is not installed or doesn't handle this action. Package: '" + app.getPackageName() + "'", context);
        } else {
            UiUtils.showToast("Action HQ couldn't launch the action because there is no app associated with it.", context);
        }
    }

    public static boolean checkActionId(int id, Context context) {
        // Integer.MIN_VALUE is the default ForwardingActivity uses when its ID extra is absent, so
        // it means no ID was supplied.
        if (id == Integer.MIN_VALUE) {
            UiUtils.showToast("Action HQ couldn't launch the action because the action ID is missing", context);
            return false;
        } else {
            return true;
        }
    }

    private static boolean launchIfResolvable(Action action, IntentPopulator intentPopulator,
            Context context, ActionApp app) {
        // A null class name means the spec has no explicit component for this package; returning
        // false lets launch move on to the package-only attempt.
        if (IntentSpecRegistry.getInstance().getIntentSpec(
                action.getIntentSpecName()).getClassName(app.getPackageName()) == null) {
            return false;
        }
        
        return ActivityUtils.tryStartIntent(buildIntent(action, intentPopulator, ComponentMatch.PACKAGE_AND_CLASS, context, app), false, context);
    }
    
}

package com.zalremex.actionhq.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.ForwardingActivity;
import com.zalremex.actionhq.LicenceChecker;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.ActionTypeRegistry;
import com.zalremex.actionhq.dao.IntentSpecRegistry;
import com.zalremex.actionhq.ui.SearchActivity;
import com.zalremex.actionhq.ui.UiUtils;
import com.zalremex.actionhq.ui.UpgradeToProActivity;

import org.apache.commons.lang3.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that can create actions, resolve actions, and perform various other useful functions on actions.
 * <p>
 * It is the single point of reference to create and resolve intents, find actions to open said intents and the like.
 * </p>
 */
public class ActionIntents {
  private static final String TAG = ActionIntents.class.getSimpleName();

  /**
   * Builds an intent with the default flags.
   * 
   * @return Configured intent object, ready for use in most situations.
   */
  public static Intent createBaseIntent() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    return intent;
  }

  private static Drawable getDefaultAppIcon(Resources resources) {
    return resources.getDrawable(R.drawable.ic_default_app_icon);
  }

  private static Drawable getMissingAppIcon(Resources resources) {
    return resources.getDrawable(R.drawable.ic_missing_app);
  }

  /**
   * Accepts null, so configureIntent can run without a target app. The intent then carries no
   * package or component.
   */
  private static String getPackageNameOf(ActionApp app) {
    return (app != null) ? app.getPackageName() : null;
  }

  /**
   * Sets the provided output intent to match the target, such that said intent will launch the proper action when invoked.
   * 
   * @param target
   *          App to use as a target for the intent.
   * @param intentSpec
   *          Intent spec to use for a target app.
   * @param componentMatch
   *          Determines whether to pass the component along. This is necessary in some case but can result in apps which will
   *          not otherwise match in cases where they normally would.
   * @param output
   *          Intent object modified with the necessary flags so it will correctly resolve.
   */
  private static void configureIntent(ActionApp target, ActionIntentSpec intentSpec, ComponentMatch componentMatch, Intent output) {
    output.setAction(intentSpec.getAction());

    // PACKAGE_ONLY sets just the package, so any matching activity in it can resolve. Otherwise a
    // class name, taken from the spec and then from the app, pins an exact component. With no
    // class name, it falls back to the package.
    String packageName = getPackageNameOf(target);
    if (componentMatch == ComponentMatch.PACKAGE_ONLY) {
      output.setPackage(packageName);
    } else if (StringUtils.isNotEmpty(packageName)) {
      String className = resolveClassName(target, intentSpec, packageName);
      if (StringUtils.isNotEmpty(className)) {
        output.setComponent(new ComponentName(packageName, className));
      } else {
        output.setPackage(packageName);
      }
    }
  }

  /**
   * Attempts to resolve which icon to show for an action.
   * 
   * @param action
   *          Action to resolve the icon for
   * @param context
   *          Context to resolve icons against
   * @return Icon that should be shown for this action.
   */
  public static Drawable getActionIcon(Action action, Context context) {
    // The icon is chosen in this order: the first installed app's activity icon; the default app
    // icon when that activity can't be found; the missing-app icon when none of the action's apps
    // is installed.
    Drawable icon;
    List<ActionApp> apps = findInstalledApps(action, context.getPackageManager());
    if (!apps.isEmpty()) {
      ActionApp firstApp = apps.get(0);
      ActionIntentSpec intentSpec = getIntentSpecRegistry().getIntentSpec(action.getIntentSpecName());
      // A missing or unknown spec name falls back to the type's default spec, as in
      // createActionIntent.
      if (intentSpec == null) {
        intentSpec = getActionTypeRegistry().getActionType(action.getActionTypeName()).getDefaultIntentSpec();
      }
      Intent launchIntent = resolveAppLaunchIntent(context, intentSpec, firstApp);
      if (launchIntent != null) {
        // Sets the package even on the launch intent from PackageManager, so the icon comes from
        // the target app.
        launchIntent.setPackage(firstApp.getPackageName());
        try {
          icon = context.getPackageManager().getActivityIcon(launchIntent);
        } catch (PackageManager.NameNotFoundException ex) {
          icon = getDefaultAppIcon(context.getResources());
        }
      } else {
        icon = getDefaultAppIcon(context.getResources());
      }

    } else {
      icon = getMissingAppIcon(context.getResources());
    }
    return icon;
  }

  /**
   * Provides the icon for the specified action type.
   * 
   * @param actionType
   *          Action type to use for getting the icon.
   * @param context
   *          Context to resolve the drawable reference against.
   * @return Drawable for the provided action type.
   */
  public static Drawable getActionTypeIcon(ActionType actionType, Context context) {
    Resources resources = context.getResources();
    // Looks up the drawable ic_<lower-cased type name>, e.g. EMAIL_ACTION_TYPE gives
    // ic_email_action_type. A result of 0 means there is no such drawable, so the logo is used.
    int resId = resources.getIdentifier(actionType.getIconName(), "drawable", context.getPackageName());
    return (resId != 0) ? resources.getDrawable(resId) : resources.getDrawable(R.drawable.ic_logo_48);
  }

  private static CloseableIterator<Action> queryActionsOrdered(ActionDatabaseHelper helper) throws SQLException {
    QueryBuilder<Action, Integer> queryBuilder = helper.getActionDao().queryBuilder();
    queryBuilder.orderBy(Action.ORDER_FIELD_NAME, true);
    return queryBuilder.iterator();
  }

  /**
   * Fetches actions from the database, limited by some count.
   * 
   * @param actionCount
   *          Count of actions to fetch, -1 if you want all of them.
   * @param context
   *          Context to use for database resolution.
   * @return List of actions, ordered by their desired display order.
   */
  public static List<Action> getActions(int actionCount, Context context) {
    ActionDatabaseHelper databaseHelper = null;
    CloseableIterator<Action> resultIterator = null;
    List<Action> actions = new ArrayList<Action>();
    try {
      databaseHelper = OpenHelperManager.getHelper(context, ActionDatabaseHelper.class);
      resultIterator = queryActionsOrdered(databaseHelper);
      // An actionCount of -1 returns every action. 0 returns an empty list, and so does any other
      // negative value, because size() starts at 0.
      while ((actionCount == -1 || actions.size() < actionCount) && resultIterator.hasNext()) {
        Action action = resultIterator.next();
        actions.add(action);
      }
    } catch (SQLException ex) {
      // SQL failures are rethrown unchecked, so callers never get a partial list.
      throw UiUtils.wrapError("Could not fetch actions", ex);
    } finally {
      // The iterator is closed before the helper is released. The release runs only when getHelper
      // succeeded, which keeps OrmLite's helper count balanced.
      if (resultIterator != null) {
        resultIterator.closeQuietly();
      }
      if (databaseHelper != null) {
        OpenHelperManager.releaseHelper();
      }
    }
    return actions;
  }

  private static ActionTypeRegistry getActionTypeRegistry() {
    return ActionTypeRegistry.getInstance();
  }

  /**
   * Creates an upgrade activity intent.
   * @param requestedActionType Action type the user requested.
   * @param context Context to use for resolving resource references.
   * @return Intent which launches the UpgradeToProActivity.
   */
  public static Intent createUpgradeIntent(ActionType requestedActionType, Context context) {
    Intent intent = createBaseIntent();
    intent.setClass(context, UpgradeToProActivity.class);
    intent.putExtra(UpgradeToProActivity.FEATURE_TYPE_KEY, "Action");
    intent.putExtra(UpgradeToProActivity.FEATURE_TITLE_KEY, requestedActionType.getDisplayName());
    intent.putExtra(UpgradeToProActivity.FEATURE_DESCRIPTION_KEY, "You can still create locked actions but you won't be able to launch them.");
    return intent;
  }
  
  /**
   * Gets icon bitmap instance.
   * @param action Action to use to find the icon.
   * @param context Context used to resolve icons.
   * @return Bitmap reference to the icon, or the default icon if a bitmap couldn't be found.
   */
  public static Bitmap getActionBitmap(Action action, Context context) {
    // When the resolved icon is not a BitmapDrawable, the default app icon's bitmap is returned
    // instead.
    Drawable icon = getActionIcon(action, context);
    Bitmap retval;
    if (icon instanceof BitmapDrawable) {
      retval = ((BitmapDrawable) icon).getBitmap();
    } else {
      retval = ((BitmapDrawable) getDefaultAppIcon(context.getResources())).getBitmap();
    }
    return retval;
  }

  private static String resolveClassName(ActionApp target, ActionIntentSpec intentSpec, String packageName) {
    // A class name that the spec defines for this package wins over the one stored on the app.
    String retval = intentSpec.getClassName(packageName);
    if (StringUtils.isEmpty(retval)) {
      retval = target.getClassName();
    }
    return retval;
  }

  private static IntentSpecRegistry getIntentSpecRegistry() {
    return IntentSpecRegistry.getInstance();
  }

  /**
   * Creates the intent for a specific action, this method takes care of figuring out the type and formatting of the intent
   * and returns a version ready for use.
   * 
   * @param action
   *          Action to use for generating the intent.
   * @param target
   *          Target application to fill the intent with.
   * @param componentMatch
   *          How to match the component (maximum or minimum strictness).
   * @param context
   *          Context to use for building the intent.
   * @return Properly formatted intent instance.
   */
  public static Intent createActionIntent(Action action, ActionApp target, ComponentMatch componentMatch, Context context) {
    LicenceChecker licence = ActionHQApplication.getInstance(context).getLicence();
    ActionTypeRegistry actionTypeRegistry = getActionTypeRegistry();
    ActionType actionType = actionTypeRegistry.getActionType(action.getActionTypeName());
    Intent retval;
    // Locked action types get the upgrade screen intent instead, so the result need not target the
    // action's app at all.
    if (!licence.isActionTypeAllowed(actionType)) {
      retval = createUpgradeIntent(actionType, context);
    } else {
      IntentSpecRegistry intentSpecRegistry = getIntentSpecRegistry();
      ActionIntentSpec intentSpec = intentSpecRegistry.getIntentSpec(action.getIntentSpecName());
      // A missing or unknown spec name falls back to the type's default spec.
      if (intentSpec == null) {
        intentSpec = actionType.getDefaultIntentSpec();
      }
      Intent intent = new Intent();
      configureIntent(target, intentSpec, componentMatch, intent);
      if (StringUtils.isNotEmpty(intentSpec.getType())) {
        intent.setType(intentSpec.getType());
      }
      if (StringUtils.isNotEmpty(intentSpec.getData())) {
        intent.setData(Uri.parse(intentSpec.getData()));
      }
      retval = intent;
    }
    return retval;
  }

  /**
   * Generates a new forwarding intent instance.
   * 
   * @param action Action to use for generating the intent.
   * @param context Context to use for building the forwarding intent.
   * @return Properly formatted forwarding intent instance.
   */
  public static Intent createForwardingIntent(Action action, Context context) {
    Intent retval = createBaseIntent();
    // Search actions open SearchActivity and all others go through ForwardingActivity. Both
    // receive the action's database id, so the action must already be saved; getId() is null
    // before insert.
    if (action.getActionTypeName().equals("SEARCH_ACTION_TYPE")) {
      retval.setComponent(new ComponentName(context, SearchActivity.class));
    } else {
      retval.setComponent(new ComponentName(context, ForwardingActivity.class));
    }
    retval.putExtra(ForwardingActivity.ACTION_ID_EXTRA, action.getId().intValue());
    return retval;
  }

  /**
   * Builds an intent configured with the action intent spec.
   * 
   * @param intentSpec Intent specification to use for building the intent.
   * @return Intent instance which matches the provided intent spec.
   */
  public static Intent createIntentFromSpec(ActionIntentSpec intentSpec) {
    Intent result = new Intent(intentSpec.getAction());
    // The categories narrow matching, e.g. the launch-app spec matches only MAIN activities in the
    // LAUNCHER category.
    for (String category : intentSpec.getCategories()) {
      result.addCategory(category);
    }

    if (StringUtils.isNotEmpty(intentSpec.getType())) {
      result.setType(intentSpec.getType());
    }
    if (StringUtils.isNotEmpty(intentSpec.getData())) {
      result.setData(Uri.parse(intentSpec.getData()));
    }

    return result;
  }

  /**
   * Resolves a launch intent for a specific target application.
   * @param context Context to use for resolving the application / intents.
   * @param intentSpec Spec to use for construction.
   * @param target App to target the intent at.
   * @return Intent which can launch said application.
   */
  private static Intent resolveAppLaunchIntent(Context context, ActionIntentSpec intentSpec, ActionApp target) {
    PackageManager packageManager = context.getPackageManager();
    // Prefers the package's own launch intent. When it has none, the spec's intent limited to that
    // package is used, and that intent may still resolve to nothing.
    Intent launchIntent = packageManager.getLaunchIntentForPackage(target.getPackageName());
    if (launchIntent == null) {
      launchIntent = createIntentFromSpec(intentSpec);
      launchIntent.setPackage(target.getPackageName());
    }
    return launchIntent;
  }

  /**
   * Finds apps for an action which are installed into the system.
   * 
   * @param action
   *          Action that needs apps
   * @param packageManager
   *          Package manger used for resolving app packages.
   * @return List of the action's apps which are installed.
   */
  public static List<ActionApp> findInstalledApps(Action action, PackageManager packageManager) {
    List<ActionApp> installedApps = new ArrayList<ActionApp>();
    ActionType actionType = ActionTypeRegistry.getInstance().getActionType(action.getActionTypeName());
    // For each of the type's specs in turn, every app whose package has an activity matching that
    // spec is added, once even when it matches several specs.
    for (ActionIntentSpec intentSpec : actionType.getIntentSpecs()) {
      Intent intent = createIntentFromSpec(intentSpec);
      for (ActionApp item : action.getApps()) {
        // One intent is reused for all apps. setPackage replaces the previous app's package on
        // each pass.
        intent.setPackage(item.getPackageName());
        List<ResolveInfo> results = packageManager.queryIntentActivities(intent, 0);
        if (!results.isEmpty() && !installedApps.contains(item)) {
          installedApps.add(item);
        }
      }
    }
    return installedApps;
  }
}

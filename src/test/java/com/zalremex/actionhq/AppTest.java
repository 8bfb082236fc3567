/*
 * Base class for the app's Robolectric tests. Before each test it takes the application
 * Robolectric built from the manifest and waits for its startup bar build; after each test it
 * tears down the activities it started and clears a library singleton. Subclasses start activities
 * through controller or start so that teardown sees them, reach the ORMLite database through
 * withDatabase, and fake other apps and the licence package through the package manager shadow.
 */
package com.zalremex.actionhq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.ActionTypeRegistry;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs each test in the app as Robolectric starts it from the manifest, with helpers that save
 * actions, install other apps and wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Package that installLicence installs and that tests name in package-added broadcasts.
     */
    protected static final String LICENCE_PACKAGE = "com.example.actionhq.pro.licence";

    protected ActionHQApplication app;

    /**
     * Every controller built by controller, kept so stopApp can pause, stop and destroy each
     * activity in the order it was built.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        app = (ActionHQApplication) RuntimeEnvironment.getApplication();
        // The application's startup can start a bar build on another thread; waiting here keeps
        // that build from running into the test's own checks.
        awaitNotificationBar();
    }

    @After
    public void stopApp() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Waits for bar builds still running, such as those started by the test or by the
        // teardown, so none outlive this test.
        awaitNotificationBar();
        // The libraries keep these singletons across the tests' application instances.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so it is set with a null target; the next getInstance call then
        // builds a manager for the new application.
        instance.set(null, null);
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the notification bar builds that the app started on their own threads. */
    protected static void awaitNotificationBar() throws InterruptedException {
        idle();
        // Finds the build threads by name, so a thread with another name or one not yet alive is
        // not waited for; each join waits at most 20 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Notification bar builder")) {
                thread.join(20000);
            }
        }
    }

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Deadline 20 seconds from now; when it passes, the loop stops quietly with the condition
        // still false and leaves the test's own asserts to fail.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
    }

    protected <T> T withDatabase(DatabaseWork<T> work) throws Exception {
        // OpenHelperManager counts uses of one shared helper; each getHelper here is paired with
        // releaseHelper in finally, even when the work throws.
        ActionDatabaseHelper helper = OpenHelperManager.getHelper(app, ActionDatabaseHelper.class);
        try {
            return work.run(helper);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Lambda type for withDatabase, so the work may throw checked exceptions such as the DAO's
     * SQLException.
     */
    protected interface DatabaseWork<T> {
        T run(ActionDatabaseHelper helper) throws Exception;
    }

    /** Saves an action as the create screen does: the type's spec, linked to the given app's package. */
    protected Action saveAction(String name, String typeName, int displayOrder, String packageName) throws Exception {
        return withDatabase(helper -> {
            Action action = new Action();
            action.setName(name);
            action.setActionTypeName(typeName);
            action.setDisplayOrder(displayOrder);
            action.setIntentSpecName(ActionTypeRegistry.getInstance().getActionType(typeName).getDefaultIntentSpec().getName());
            helper.getActionDao().create(action);
            ActionApp actionApp = new ActionApp();
            actionApp.setAction(action);
            actionApp.setPackageName(packageName);
            helper.getActionAppDao().create(actionApp);
            // Returns the reloaded row rather than the object built above, so callers see what the
            // database stored.
            return helper.getActionDao().queryForId(action.getId());
        });
    }

    protected Action loadAction(int id) throws Exception {
        return withDatabase(helper -> helper.getActionDao().queryForId(id));
    }

    /** Installs an app whose one activity handles the filter. */
    protected void installApp(String packageName, String label, IntentFilter filter) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        // Implicit startActivity intents carry the default category and only match filters that
        // declare it, so it is added here.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * A null type or scheme leaves that part out of the filter; the throws clause covers
     * addDataType's MalformedMimeTypeException.
     */
    protected static IntentFilter filter(String action, String type, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        if (type != null) {
            filter.addDataType(type);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    /** Installs the licence package signed with the given key, and signs this app with "app". */
    protected void installLicence(String key) {
        // Signs this app with "app" on every call, so a licence given the key "app" matches and
        // any other key does not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("app".getBytes())};
        PackageInfo licence = new PackageInfo();
        licence.packageName = LICENCE_PACKAGE;
        licence.signatures = new Signature[] {new Signature(key.getBytes())};
        shadowOf(app.getPackageManager()).installPackage(licence);
    }
}

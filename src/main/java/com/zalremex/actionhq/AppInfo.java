package com.zalremex.actionhq;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app: its package, name and installed version.
 */
public class AppInfo {

    private static final String PACKAGE_NAME = "com.zalremex.actionhq";

    private static final String APP_NAME = "Action HQ";

    /**
     * Qualifies a key with the app's package, e.g. "actionId" gives "com.zalremex.actionhq.actionId".
     */
    public static String qualify(String key) {
        return PACKAGE_NAME + "." + key;
    }

    /**
     * Puts the app's name before a window title, e.g. "Action HQ - Search Maps".
     */
    public static String formatTitle(String title) {
        return APP_NAME + " - " + title;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("This app's own package is not installed", e);
        }
    }
}

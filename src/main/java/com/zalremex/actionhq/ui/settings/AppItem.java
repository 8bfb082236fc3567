/*
 * Holds one app entry for the chooser: its icon, label, package, activity, the intent spec it
 * matched, and whether it is the placeholder. Equality and hash use only the package name. As a
 * result, two activities from one package count as the same item in the loader's HashSet and in
 * the adapter's indexOf.
 */
package com.zalremex.actionhq.ui.settings;

import android.graphics.drawable.Drawable;

import com.zalremex.actionhq.model.ActionIntentSpec;

import org.apache.commons.lang3.ObjectUtils;

public class AppItem {
    private Drawable icon;
    private String label;
    private String packageName;
    private String activityName;
    /**
     * Only the adapter's placeholder sets this to true.
     */
    private boolean defaultApp = false;
    private ActionIntentSpec intentSpec;

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIntentSpec(ActionIntentSpec intentSpec) {
        this.intentSpec = intentSpec;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDefault(boolean aDefault) {
        defaultApp = aDefault;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public boolean isDefault() {
        return defaultApp;
    }

    public String getActivityName() {
        return activityName;
    }

    // Items are identified by package name only
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppItem)) return false;

        AppItem appItem = (AppItem) o;

        // Null-safe comparison: two items that both have a null package are equal.
        return ObjectUtils.equals(packageName, appItem.packageName);
    }

    public ActionIntentSpec getIntentSpec() {
        return intentSpec;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so the two stay consistent.
        return ObjectUtils.hashCodeMulti(packageName);
    }
}

/*
 * Orders the app chooser's items. The placeholder item sorts first and the others sort by label,
 * ignoring case.
 */
package com.zalremex.actionhq.ui.settings;

import java.util.Comparator;

class AppComparator implements Comparator<AppItem> {
    final AppListLoader loader;

    AppComparator(AppListLoader loader) {
        this.loader = loader;
    }

    // The default app entry always sorts first, the rest by label
    public int compareApps(AppItem p1, AppItem p2) {
        if (p1.isDefault()) {
            return -1;
        }

        if (p2.isDefault()) {
            return 1;
        }

        // Ignoring case, "calendar" sorts before "Maps" even though uppercase letters come earlier
        // in plain ordering.
        return p1.getLabel().compareToIgnoreCase(p2.getLabel());
    }

    @Override
    public int compare(AppItem appItem, AppItem appItem2) {
        return compareApps(appItem, appItem2);
    }
}

/*
 * Callback for a finished app lookup, receiving the result and any error.
 */
package com.zalremex.actionhq.ui.settings;

public interface AppsLoadListener {

    public void onAppsLoaded(final ActionAppsResult result, final Exception e);
}

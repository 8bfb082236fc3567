/*
 * Turns cancelling the progress dialog into cancelling the app loader without interrupting its
 * thread.
 */
package com.zalremex.actionhq.ui.settings;

import android.content.DialogInterface;

class CancelLoadListener implements DialogInterface.OnCancelListener {
    final AppListLoader loader;

    CancelLoadListener(AppListLoader loader) {
        this.loader = loader;
    }

    public void onCancel(DialogInterface dialogInterface) {
        loader.cancel(false);
    }
}

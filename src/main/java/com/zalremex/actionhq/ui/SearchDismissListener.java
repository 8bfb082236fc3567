/*
 * Handles the dialog being cancelled, as by the back key, by finishing the search activity without
 * a search.
 */
package com.zalremex.actionhq.ui;

import android.content.DialogInterface;

class SearchDismissListener implements DialogInterface.OnCancelListener {

    final SearchActivity activity;

    SearchDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.closeSearch();
    }
}

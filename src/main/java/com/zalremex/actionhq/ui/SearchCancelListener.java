/*
 * Cancel button handler: finishes the search activity without launching the action.
 */
package com.zalremex.actionhq.ui;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;

    SearchCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeSearch();
    }

}

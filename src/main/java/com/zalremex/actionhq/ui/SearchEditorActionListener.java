/*
 * Submits the search from the keyboard: on the done action it dismisses the dialog, then runs the
 * search with the text typed.
 */
package com.zalremex.actionhq.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final AlertDialog dialog;
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action ID returns false, so the editor handles it the usual way.
        boolean stopProcessing = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            stopProcessing = true;
            // Dismissed before the search, because performSearch finishes the activity that owns
            // the dialog.
            dialog.dismiss();
            activity.performSearch(v.getText().toString());
        }
        return stopProcessing;
    }
}

/*
 * Search button handler: reads the current text from the input field and passes it to
 * performSearch, which launches and then finishes.
 */
package com.zalremex.actionhq.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class SearchOkListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;
    private final EditText searchInput;

    SearchOkListener(SearchActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.performSearch(searchInput.getText().toString());
    }
}

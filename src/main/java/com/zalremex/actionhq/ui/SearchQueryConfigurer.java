/*
 * Puts one fixed search query into every intent it populates, whatever the action, so each
 * launched action receives the same text under the standard search query extra.
 */
package com.zalremex.actionhq.ui;

import android.app.SearchManager;
import android.content.Intent;

import com.zalremex.actionhq.IntentPopulator;
import com.zalremex.actionhq.model.Action;

class SearchQueryConfigurer implements IntentPopulator {

    final SearchActivity activity;
    private final String query;

    SearchQueryConfigurer(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void populate(Action action, Intent intent) {
        intent.putExtra(SearchManager.QUERY, query);
    }
}

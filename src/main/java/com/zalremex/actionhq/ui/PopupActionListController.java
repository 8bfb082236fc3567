/*
 * An ActionListController for the popup. Querying and launching are inherited, and the popup
 * activity is finished after each tap.
 */
package com.zalremex.actionhq.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalremex.actionhq.dao.ActionDatabaseHelper;

final class PopupActionListController extends ActionListController {

    /**
     * The popup to finish; the base class gets a plain Activity for queries and intents.
     */
    final ActionsPopupActivity popupActivity;

    PopupActionListController(ActionsPopupActivity popupActivity, ListView list, int emptyViewId, PackageManager packageManager,
            Activity activity, ActionDatabaseHelper databaseHelper) {
        super(list, emptyViewId, packageManager, activity, databaseHelper);
        this.popupActivity = popupActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Runs only after super returns, so if the base class throws, the popup stays open.
        popupActivity.finish(); // Make sure the popup activity is also closed
    }
}

/*
 * Popup screen with the same action list as the main screen. A PopupActionListController also
 * finishes the popup after a tap, and a PopupUpdateReceiver refreshes the list when an
 * actions-update broadcast arrives.
 */
package com.zalremex.actionhq.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zalremex.actionhq.R;

public class ActionsPopupActivity extends AdActivity {

    private PopupUpdateReceiver updateReceiver;

    /**
     * Package-private so PopupUpdateTask can reach it to refresh.
     */
    ActionListController listController;

    @Override
    protected int getAdViewId() {
        return R.id.actionsPopupBannerAd;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions_popup);
        ListView actionList = (ListView) findViewById(R.id.actionsPopupActionsList);
        listController = new PopupActionListController(this, actionList, R.id.actionsPopupActionsListEmptyView,
                getPackageManager(), this, getHelper());
        listController.setup();

        updateReceiver = new PopupUpdateReceiver(this);
        registerUpdateReceiver(updateReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means the popup shows no options menu.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers an onCreate that failed before the controller was assigned.
        if (listController != null) {
            listController.release();
        }

        unregisterUpdateReceiver(updateReceiver);
    }
}

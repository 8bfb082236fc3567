/*
 * Main screen. It lists actions through an ActionListController, refreshes them through an
 * ActionsUpdateReceiver when an actions-update broadcast arrives, and offers an options menu for
 * general settings, action settings and an about box. The about box formats the raw about HTML
 * with a title built from the version name, version code and licence edition.
 */
package com.zalremex.actionhq.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.AppInfo;
import com.zalremex.actionhq.R;

public class MainActionActivity extends AdActivity {

    /**
     * Package-private so ActionsUpdateTask can reach it to refresh.
     */
    ActionListController listController;

    private ActionsUpdateReceiver updatesReceiver;

    @SuppressLint("InflateParams")
    private void showAboutBox() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("About");

        dialog.setPositiveButton("Close", null); // Don't specify an OnClickListener as we want the default behaviour,
        // which is to close the dialog when the button is pressed

        Spanned aboutHtml = UiUtils.formatHtml(UiUtils.readRawResource(R.raw.about, this), buildAboutTitle());
        // A null root is fine here because the dialog supplies the parent; the lint warning is
        // suppressed above.
        View dialogLayout = getLayoutInflater().inflate(R.layout.layout_about_box, null, false);
        TextView aboutText = (TextView) dialogLayout.findViewById(R.id.aboutText);
        aboutText.setText(aboutHtml);
        aboutText.setMovementMethod(new ScrollingMovementMethod()); // Enable scrolling
        dialog.setView(dialogLayout);

        // Show the dialog
        dialog.show();
    }

    private String buildAboutTitle() {
        String edition = ActionHQApplication.getInstance(this).getLicence().isProLicensed() ? "(Pro)" : "(Free)";
        // For example, version name 1.2 and code 12 on a Pro licence give "Action HQ 1.2_12
        // (Pro)".
        return "Action HQ " + AppInfo.getVersionName(this) + "_" + AppInfo.getVersionCode(this) + " " + edition;
    }

    @Override
    protected int getAdViewId() {
        return R.id.mainBannerAd;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_action);
        ListView actionList = (ListView) findViewById(R.id.mainActionList);
        listController = new ActionListController(actionList, R.id.mainActionListEmptyView,
                getPackageManager(), this, getHelper());
        listController.setup();

        updatesReceiver = new ActionsUpdateReceiver(this);
        registerUpdateReceiver(updatesReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.main_actions_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy destroys the ad view first; then the list's open iterator is closed and
        // the update receiver unregistered.
        super.onDestroy();

        if (listController != null) {
            listController.release();
        }

        unregisterUpdateReceiver(updatesReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handled items return true; unknown IDs go to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.generalSettingsMenuItem:
                UiUtils.openGeneralSettings(this);
                break;
            case R.id.actionSettingsMenuItem:
                UiUtils.openActionsSettings(this);
                break;
            case R.id.aboutMenuItem:
                showAboutBox();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

}

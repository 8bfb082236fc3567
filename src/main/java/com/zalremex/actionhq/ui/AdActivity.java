/*
 * Base for screens with a banner ad and the ORMLite database helper. setContentView finds the
 * AdView by the ID the subclass gives and shows or hides it based on the Pro licence; onResume
 * checks the licence again, and onPause and onDestroy pause and destroy the ad. Subclasses also
 * register update receivers here for the actions-updated broadcast on the LocalBroadcastManager.
 */
package com.zalremex.actionhq.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.dao.UpdateActionsIntent;

public abstract class AdActivity extends OrmLiteBaseActivity<ActionDatabaseHelper> {

    protected AdView adView;

    /**
     * Must name a view in the layout the subclass passes to setContentView.
     */
    protected abstract int getAdViewId();

    protected void registerUpdateReceiver(final BroadcastReceiver updatesReceiver) {
        // Registers with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(updatesReceiver, new IntentFilter(UpdateActionsIntent.ACTION_UPDATE_ACTIONS));
    }

    protected void unregisterUpdateReceiver(final BroadcastReceiver updatesReceiver) {
        // The null guard lets onDestroy run when onCreate failed before the receiver was created.
        if (updatesReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updatesReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The licence can change while the activity is paused, so visibility is checked again on
        // each resume; it is toggled only when the current state differs from the one needed.
        updateAdVisibility();

        if (adView != null) {
            adView.resume();
        }
    }

    private void updateAdVisibility() {
        if (!isAdsDisabled()) {
            if (adView != null && adView.getVisibility() == View.GONE) {
                showAd();
            }
        } else {
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                hideAd();
            }
        }
    }

    @Override
    public void setContentView(final int id) {
        super.setContentView(id);
        // Looked up right after the layout is set, since the ad view exists only once that layout
        // is inflated.
        adView = (AdView) findViewById(getAdViewId());
        if (!isAdsDisabled()) {
            showAd();
        } else {
            hideAd();
        }
    }

    private void showAd() {
        displayAd();
        UiUtils.loadTestAd(adView);
    }

    private void hideAd() {
        adView.setVisibility(View.GONE);
        adView.setEnabled(false);
    }

    private void displayAd() {
        adView.setEnabled(true);
        adView.setVisibility(View.VISIBLE);
    }

    private boolean isAdsDisabled() {
        // Ads count as disabled only when an ad view exists and the licence is Pro; with no ad
        // view the result is false.
        boolean adsDisabled = false;
        if (adView != null) {
            ActionHQApplication application = ActionHQApplication.getInstance(this);
            adsDisabled = application.getLicence().isProLicensed();
        }
        return adsDisabled;
    }
}

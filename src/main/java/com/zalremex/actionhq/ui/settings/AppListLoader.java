/*
 * Background task that finds the activities able to handle each intent spec of an ActionType and
 * turns them into AppItems. It then adds the placeholder, sorts, and hands an ActionAppsResult and
 * any caught exception to the listener. The progress dialog is set up at the start but shown only
 * if ProgressDelayTimer fires after 600 ms. Cancelling the dialog cancels the task. Completion and
 * cancellation both end in deliverResult.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.zalremex.actionhq.model.ActionIntentSpec;
import com.zalremex.actionhq.model.ActionIntents;
import com.zalremex.actionhq.model.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppListLoader extends AsyncTask<ActionType, Integer, ActionAppsResult> {
    private final AppsLoadListener callback;
    private final PackageManager packageManager;
    /**
     * Set on the background thread when loading fails and passed along in deliverResult; it stays
     * null on success.
     */
    private Exception exception;

    private final static String TAG = AppListLoader.class.getSimpleName();

    /**
     * Package-private so ProgressDelayTimer can show it when its delay runs out.
     */
    final ProgressDialog progressDialog;

    private final CountDownTimer progressTimer = new ProgressDelayTimer(this, 600);

    public AppListLoader(AppsLoadListener appsLoadListener, PackageManager packageManager, Context context) {
        this.callback = appsLoadListener;
        this.packageManager = packageManager;
        progressDialog = new ProgressDialog(context);
    }

    private void showProgressDialog(ActionType actionType) {
        progressDialog.setMessage("Fetching list of apps for " + actionType.getDisplayName());
        // Being cancelable lets the user cancel the dialog, and CancelLoadListener turns that into
        // a task cancel.
        progressDialog.setOnCancelListener(new CancelLoadListener(this));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    private void sortApps(List<AppItem> apps) {
        Collections.sort(apps, new AppComparator(this));
    }

    private Set<AppItem> queryApps(ActionType actionType) {
        // Because AppItem equality uses only the package, the set keeps one item per package.
        // HashSet.add does not replace an existing item, so a later activity or spec from the same
        // package is dropped.
        Set<AppItem> apps = new HashSet<AppItem>();

        Set<ActionIntentSpec> specs = actionType.getIntentSpecs();
        for (ActionIntentSpec spec : specs) {

            Intent query = ActionIntents.createIntentFromSpec(spec);
            List<ResolveInfo> packages = packageManager.queryIntentActivities(query, 0);
            // Max and progress reset for each spec. For example, with two specs resolving 5 and 3
            // activities, the bar fills to 5/5, then restarts and fills to 3/3.
            progressDialog.setMax(packages.size());
            progressDialog.setProgress(0);

            int i = 0;
            for (ResolveInfo rInfo : packages) {
                AppItem app = new AppItem();
                app.setPackageName(rInfo.activityInfo.packageName);
                app.setActivityName(rInfo.activityInfo.name);
                app.setIcon(rInfo.loadIcon(packageManager));
                app.setLabel(rInfo.loadLabel(packageManager).toString());
                app.setIntentSpec(spec);
                apps.add(app);
                // Counts from 1 within the current spec, matching the max set above.
                publishProgress(++i);

                // Return what has been found so far when cancelled
                if (isCancelled()) {
                    return apps;
                }
            }
        }
        return apps;
    }

    private void deliverResult(ActionAppsResult actionAppsResult) {
        // Cancels the timer so the dialog cannot pop up after results have arrived.
        progressTimer.cancel();
        progressDialog.dismiss();
        callback.onAppsLoaded(actionAppsResult, exception);
    }

    @Override
    protected ActionAppsResult doInBackground(ActionType... actionTypes) {
        // Only the first action type passed to execute is used.
        ActionType actionType = actionTypes[0];
        ActionAppsResult result;

        try {
            showProgressDialog(actionType);
            progressTimer.start();
            Set<AppItem> apps = queryApps(actionType);
            AppItem defaultApp = AppListAdapter.getDefaultApp();
            List<AppItem> appItems = new ArrayList<AppItem>(apps);
            // Added to the list rather than the set, so the placeholder is present even when no
            // app resolves.
            appItems.add(defaultApp);
            sortApps(appItems);
            result = new ActionAppsResult(actionType, appItems);
        } catch (Exception e) {
            exception = e;
            result = new ActionAppsResult(actionType, Collections.<AppItem>emptyList());
        }

        return result;
    }

    @Override
    protected void onCancelled(ActionAppsResult actionAppsResult) {
        deliverResult(actionAppsResult);
    }

    @Override
    protected void onPostExecute(ActionAppsResult actionAppsResult) {
        super.onPostExecute(actionAppsResult);
        deliverResult(actionAppsResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the running count published in queryApps.
        progressDialog.setProgress(values[0]);
    }

}

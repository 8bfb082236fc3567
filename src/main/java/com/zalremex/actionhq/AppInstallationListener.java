/*
 * When an incoming broadcast's data URI names the pro licence package, sends a local
 * update-actions broadcast tagged ACTION_HQ_PRO. NotificationRefreshReceiver answers that
 * broadcast by rebuilding the notification bar.
 */
package com.zalremex.actionhq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalremex.actionhq.dao.UpdateActionsIntent;
import com.zalremex.actionhq.dao.UpdateSource;

public class AppInstallationListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isProLicenceInstall(intent)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new UpdateActionsIntent(UpdateSource.ACTION_HQ_PRO));
        }
    }

    private boolean isProLicenceInstall(Intent intent) {
        return isProLicencePackage(intent);
    }

    private boolean isProLicencePackage(Intent intent) {
        // For a package URI such as "package:com.x", the scheme-specific part is the bare package
        // name "com.x".
        return intent.getData().getSchemeSpecificPart().equals("com.example.actionhq.pro.licence");
    }
}

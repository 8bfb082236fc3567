/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast it receives has no effect.
 */
package com.zalremex.actionhq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemStartupListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

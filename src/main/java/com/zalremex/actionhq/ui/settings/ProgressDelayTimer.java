package com.zalremex.actionhq.ui.settings;

import android.os.CountDownTimer;

// Shows the progress dialog only once loading takes longer than the given delay
class ProgressDelayTimer extends CountDownTimer {
    final AppListLoader loader;

    public ProgressDelayTimer(AppListLoader loader, long originalDuration) {
        // The tick interval is one more than the duration, so no tick falls inside the countdown.
        // With 600 the interval is 601.
        super(originalDuration, originalDuration + 1);
        this.loader = loader;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        loader.progressDialog.show();
    }
}

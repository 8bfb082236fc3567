/*
 * Callback that fills an already built launch intent with an action's data.
 */
package com.zalremex.actionhq;

import android.content.Intent;

import com.zalremex.actionhq.model.Action;

public interface IntentPopulator {

    public void populate(Action action, Intent intent);

}

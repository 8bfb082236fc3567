/*
 * Reacts to a new choice in the action-type spinner of ManageActionActivity. It fills in a default
 * name when the name field is blank, then starts an asynchronous app lookup whose result is
 * applied by AppsLoadedCallback.
 */
package com.zalremex.actionhq.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zalremex.actionhq.model.ActionType;

import org.apache.commons.lang3.StringUtils;

final class ActionTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ManageActionActivity activity;

    ActionTypeSelectedListener(ManageActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent,
                               final View view,
                               final int position,
                               final long id) {
        // The type is read back from the spinner rather than from position, so it matches whatever
        // the spinner now reports as selected.
        final ActionType actionType = (ActionType) activity.actionTypeSpinner.getSelectedItem();

        // Only a blank name is replaced, so a name the user typed, or one loaded for editing,
        // survives changing the type.
        if (StringUtils.isBlank(activity.nameField.getText())) {
            activity.nameField.setText(actionType.getShortName());
        }

        // loadApps disables both spinners until the callback re-enables them, which blocks a
        // second choice while apps are still loading.
        activity.loadApps(actionType, new AppsLoadedCallback(this));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}

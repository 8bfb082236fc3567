/*
 * Shows a list of ActionTypes in a list or spinner. getView and getDropDownView both use one
 * binding method, so the closed spinner and its drop-down rows look alike. Each row shows the
 * type's icon and display name, plus an upgrade marker when the licence does not allow the type.
 * The placeholder type named "UNKNOWN_ACTION_TYPE" gets a grey name and no marker. Item ids are
 * plain positions.
 */
package com.zalremex.actionhq.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.actionhq.ActionHQApplication;
import com.zalremex.actionhq.LicenceChecker;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.model.ActionIntents;
import com.zalremex.actionhq.model.ActionType;

import java.util.List;

public class ActionTypeAdapter extends BaseAdapter {

    /**
     * Kept as passed in, so getCount and getItem follow whatever that list holds.
     */
    private final List<ActionType> actionTypes;
    private final Context context;

    public ActionTypeAdapter(List<ActionType> actionTypes, Context context) {
        this.actionTypes = actionTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return actionTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return actionTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable if the list changes.
        return i;
    }

    @SuppressLint("InflateParams")
    private View bindActionTypeView(ActionType actionType, View view) {
        View viewToUse = view;
        // Reuses the recycled row when there is one and inflates a new row otherwise.
        if (viewToUse == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = inflater.inflate(R.layout.layout_action_type_item, null);
        }

        ImageView appIcon = (ImageView) viewToUse.findViewById(R.id.actionTypeItemIcon);
        appIcon.setImageDrawable(ActionIntents.getActionTypeIcon(actionType, context));

        ImageView upgradeIcon = (ImageView) viewToUse.findViewById(R.id.actionTypeItemUpgrade);

        String label = actionType.getDisplayName();

        // The upgrade marker is shown only for known action types the licence does not cover
        LicenceChecker licenceChecker = ActionHQApplication.getInstance(context).getLicence();
        // For the unknown type the check short-circuits, so the licence is never asked about it.
        if (isUnknownActionType(actionType) || licenceChecker.isActionTypeAllowed(actionType)) {
            upgradeIcon.setVisibility(View.GONE);
        } else {
            upgradeIcon.setVisibility(View.VISIBLE);
        }

        TextView appName = (TextView) viewToUse.findViewById(R.id.actionTypeItemName);
        appName.setText(label);

        // The colour is set in both branches so a recycled grey row turns dark again.
        if (isUnknownActionType(actionType)) {
            appName.setTextColor(context.getResources().getColor(R.color.darkgray));
        } else {
            appName.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
        }

        return viewToUse;
    }

    public boolean isUnknownActionType(ActionType actionType) {
        // Compares by name, so an ActionType with a null name throws here.
        return actionType.getName().equals("UNKNOWN_ACTION_TYPE");
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindActionTypeView(actionTypes.get(i), view);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindActionTypeView(actionTypes.get(i), view);
    }

}

/*
 * Binds each row of an actions cursor to a settings list item. newView inflates an empty row, and
 * bindView turns the cursor's current row into an Action through the activity's DAO. bindView then
 * sets the name, its colour, the icon and the unlock marker, and hooks up edit, delete and unlock
 * listeners that call back into the activity. Rows are recycled, so each visual property is set on
 * every branch. Mapping errors are rethrown unchecked through UiUtils.wrapError.
 */
package com.zalremex.actionhq.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.dao.ActionTypeRegistry;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionIntents;
import com.zalremex.actionhq.model.ActionType;
import com.zalremex.actionhq.ui.UiUtils;

import java.sql.SQLException;

class ActionCursorAdapter extends CursorAdapter {

    /**
     * Package-private so the edit, delete and unlock listeners can reach the activity through the
     * adapter.
     */
    final ActionsSettingsActivity activity;

    public ActionCursorAdapter(ActionsSettingsActivity actionsListActivity, Context context, Cursor c, int flags) {
        super(context, c, flags);
        activity = actionsListActivity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            // CursorAdapter has already moved the cursor to this item's row, so the mapping reads
            // exactly that row.
            Action action = activity.getHelper().getActionDao().mapSelectStarRow(new AndroidDatabaseResults(cursor, null));
            ActionType actionType = ActionTypeRegistry.getInstance().getActionType(action.getActionTypeName());

            TextView actionName = (TextView) view.findViewById(R.id.settingsActionItemName);
            actionName.setText(action.getName());
            // Grey out actions whose linked apps are no longer installed; the rest are set back to
            // black, since a recycled row may still be grey.
            if (!action.getApps().isEmpty()) {
                // Queried only when the action has linked apps. For example, an action with two
                // linked apps, neither installed, gets an empty result and a grey name.
                boolean hasInstalledApps = !ActionIntents.findInstalledApps(action, activity.getPackageManager()).isEmpty();
                if (hasInstalledApps) {
                    actionName.setTextColor(Color.BLACK);
                } else {
                    actionName.setTextColor(Color.GRAY);
                }
            } else {
                actionName.setTextColor(Color.BLACK);
            }
            Drawable icon = ActionIntents.getActionIcon(action, activity);

            ImageView appIcon = (ImageView) view.findViewById(R.id.settingsActionItemIcon);
            appIcon.setImageDrawable(icon);

            ImageView editIcon = (ImageView) view.findViewById(R.id.settingsActionItemEdit);
            // New listeners are made on every bind, so a recycled row acts on its current action
            // and not on the action it showed before.
            editIcon.setOnClickListener(new EditActionClickListener(this, action));

            ImageView deleteIcon = (ImageView) view.findViewById(R.id.settingsActionItemDelete);
            deleteIcon.setOnClickListener(new DeleteActionClickListener(this, action));

            ImageView unlockFeatureIcon = (ImageView) view.findViewById(R.id.settingsActionItemUnlock);
            // Visibility is set in both branches because of recycling. The listener is attached
            // only when the icon is visible.
            if (!activity.getAppComponent().isActionTypeAllowed(actionType)) {
                unlockFeatureIcon.setVisibility(View.VISIBLE);

                unlockFeatureIcon.setOnClickListener(new UnlockActionClickListener(this, actionType));
            } else {
                unlockFeatureIcon.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            throw UiUtils.wrapError("Error in bindView on action settings", e);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout attributes on the XML root are not applied;
        // SuppressLint only silences that lint warning. bindView fills the row afterwards.
        return inflater.inflate(R.layout.layout_settings_action_item, null);
    }
}

/*
 * Binds rows of an action query cursor to list items. newView inflates the plain item layout, and
 * bindView, which may receive a recycled view, maps the cursor's current row to an Action through
 * the DAO, then sets its icon, its name and a name colour that depends on whether any of its apps
 * are installed.
 */
package com.zalremex.actionhq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionIntents;

import java.sql.SQLException;

public class ActionCursorAdapter extends CursorAdapter {

    private final ActionDatabaseHelper databaseHelper;
    private final PackageManager packageManager;

    public ActionCursorAdapter(Context context, Cursor cursor, ActionDatabaseHelper databaseHelper, PackageManager packageManager) {
        // Flags 0 turn off auto-requery and content-observer registration, so the list changes
        // only when the controller swaps in a new cursor through changeCursor.
        super(context, cursor, 0);
        this.databaseHelper = databaseHelper;
        this.packageManager = packageManager;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            // mapSelectStarRow reads the row the cursor currently points at; CursorAdapter moves
            // the cursor to the row's position before calling bindView. The null second argument
            // means no object cache is used.
            Action action = databaseHelper.getActionDao().mapSelectStarRow(
                    new AndroidDatabaseResults(cursor, null));
            Drawable actionIcon = ActionIntents.getActionIcon(action, context);
            ImageView icon = (ImageView) view.findViewById(R.id.actionItemIcon);
            icon.setImageDrawable(actionIcon);
            TextView nameView = (TextView) view.findViewById(R.id.actionItemName);
            nameView.setText(action.getName());

            // Gray means the action has apps and none of them is installed. Every other row is set
            // back to black, since a recycled row may still be gray.
            if (!action.getApps().isEmpty()) {
                if (ActionIntents.findInstalledApps(action, packageManager).isEmpty()) {
                    nameView.setTextColor(Color.GRAY);
                } else {
                    nameView.setTextColor(Color.BLACK);
                }
            } else {
                nameView.setTextColor(Color.BLACK);
            }
        } catch (SQLException e) {
            // SQLException from the DAO is turned into the exception returned by
            // UiUtils.wrapError, so bindView's signature needs no checked exception.
            throw UiUtils.wrapError("Error in bindView on action settings", e);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root's layout params are not taken from the list; the lint
        // warning this raises is suppressed above.
        return inflater.inflate(R.layout.layout_action_item, null);
    }
}

/*
 * Adapter over a replaceable list of AppItems for the app chooser. One shared static placeholder
 * stands for "no app chosen" and is drawn with a fixed icon and a grey label. Lookups by package
 * work because AppItem equality compares package names only.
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

import com.zalremex.actionhq.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    /**
     * Starts empty, so the adapter shows nothing until setApps is called.
     */
    private List<AppItem> apps = new ArrayList<AppItem>();
    private final Context context;

    /**
     * A single instance shared by every adapter. The loader adds this same object to its results,
     * so getDefaultIndex can find it.
     */
    private static final AppItem DEFAULT_APP = createDefaultApp();

    public AppListAdapter(Context context) {
        this.context = context;
    }


    @SuppressLint("InflateParams")
    private View bindAppView(AppItem currApp, View view) {
        View viewToUse = view;
        if (viewToUse == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = inflater.inflate(R.layout.layout_app_item, null);
        }

        ImageView appIcon = (ImageView) viewToUse.findViewById(R.id.appItemIcon);
        // The placeholder has no icon of its own, so a fixed resource is drawn instead.
        if (!currApp.isDefault()) {
            appIcon.setImageDrawable(currApp.getIcon());
        } else {
            appIcon.setImageResource(R.drawable.ic_default_app_icon);
        }

        TextView appName = (TextView) viewToUse.findViewById(R.id.appItemName);
        String label = currApp.getLabel();
        appName.setText(label);

        if (currApp.isDefault()) {
            appName.setTextColor(context.getResources().getColor(R.color.darkgray));
        } else {
            appName.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
        }

        return viewToUse;
    }

    public static AppItem getDefaultApp() {
        return DEFAULT_APP;
    }

    // Placeholder entry shown before the user picks an app
    private static AppItem createDefaultApp() {
        AppItem defaultApp = new AppItem();
        defaultApp.setLabel("(Choose an app)");
        defaultApp.setDefault(true);
        // This package name gives the placeholder its identity for equals and indexOf.
        defaultApp.setPackageName("actionhq_default_app_package");
        return defaultApp;
    }

    /**
     * Builds a probe item that carries only the package name. indexOf then matches on equals: with
     * apps [placeholder, A, B], asking for B's package returns 2, and an unknown package returns
     * -1.
     */
    public int indexOfPackage(String packageName) {
        AppItem appItem = new AppItem();
        appItem.setPackageName(packageName);
        return apps.indexOf(appItem);
    }

    /**
     * Stored by reference. notifyDataSetChanged makes the attached view redraw.
     */
    public void setApps(List<AppItem> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public int getDefaultIndex() {
        // Returns -1 when the list lacks the placeholder, as in the empty list the loader returns
        // after a failure.
        return apps.indexOf(getDefaultApp());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindAppView(apps.get(i), view);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindAppView(apps.get(i), view);
    }
}

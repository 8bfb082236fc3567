/*
 * A fragment whose view is just the inflated manage-actions header layout; attachToRoot is false
 * because the fragment framework adds the returned view to the container itself.
 */
package com.zalremex.actionhq.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.actionhq.R;

public class ManageActionsHeaderFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_actions_header, container, false);
    }

}

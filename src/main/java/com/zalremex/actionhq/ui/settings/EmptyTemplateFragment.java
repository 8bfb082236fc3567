/*
 * Fragment that only inflates the empty-template layout.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.actionhq.R;

public class EmptyTemplateFragment extends Fragment {

    /**
     * A public no-argument constructor lets the platform recreate the fragment.
     */
    public EmptyTemplateFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the layout is not attached here; the fragment system adds the returned
        // view.
        return inflater.inflate(R.layout.fragment_template_empty, container, false);
    }

}

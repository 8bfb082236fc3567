/*
 * Fragment that shows editable subject, body and recipient fields, filled in from its arguments
 * under the three keys below. The getters read the fields' current text, so callers get the user's
 * edits. The getters need onCreateView to have run first; before that, the view fields are null
 * and the getters throw.
 */
package com.zalremex.actionhq.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.actionhq.AppInfo;
import com.zalremex.actionhq.R;

public class TemplateShareFragment extends Fragment {

    public static final String SUBJECT_KEY = AppInfo.qualify("shareTemplate.inputSubject");
    public static final String BODY_KEY = AppInfo.qualify("shareTemplate.inputBody");
    public static final String TO_ADDRESS_KEY = AppInfo.qualify("shareTemplate.toAddress");
    private TextView subjectView;
    private TextView bodyView;
    private TextView toAddressView;

    /**
     * A public no-argument constructor lets the platform recreate the fragment.
     */
    public TemplateShareFragment() {

    }

    private String getArgument(String key) {
        // With no arguments bundle every field starts empty. getString with a default also covers
        // a missing key.
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString(key, "");
    }

    public String getSubject() {
        return subjectView.getText().toString();
    }

    public String getBody() {
        return bodyView.getText().toString();
    }

    public String getToAddress() {
        return toAddressView.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_template_share, container, false);
        subjectView = (TextView) rootView.findViewById(R.id.templateShareSubject);
        bodyView = (TextView) rootView.findViewById(R.id.templateShareBody);
        toAddressView = (TextView) rootView.findViewById(R.id.templateShareToAddress);
        subjectView.setText(getArgument(SUBJECT_KEY));
        bodyView.setText(getArgument(BODY_KEY));
        toAddressView.setText(getArgument(TO_ADDRESS_KEY));
        return rootView;
    }

}

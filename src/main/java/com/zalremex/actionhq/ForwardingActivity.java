/*
 * Activity with no UI that forwards to a stored action. It reads the action ID extra, loads the
 * row and passes it to ActionLauncher, acting as the IntentPopulator that copies the action's
 * template fields into the launch intent. It finishes itself on every path.
 */
package com.zalremex.actionhq;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.zalremex.actionhq.dao.ActionDatabaseHelper;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.ui.UiUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import java.sql.SQLException;

public class ForwardingActivity extends OrmLiteBaseActivity<ActionDatabaseHelper> implements
        IntentPopulator {
    
    /**
     * The extra key is built by AppInfo.qualify.
     */
    public static final String ACTION_ID_EXTRA = AppInfo.qualify("actionId");

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void populate(Action action, Intent intent) {
        // For SMS the recipient becomes the opaque part of the intent's data URI (smsto:), which
        // must already be set. Other types use mail-style extras.
        if (action.getActionTypeName().equals("SMS_ACTION_TYPE")) {
            if (StringUtils.isNotBlank(action.getTemplateToAddress())) {
                // Only the opaque part is replaced, so the scheme already on the URI is kept.
                intent.setData(intent.getData().buildUpon().encodedOpaquePart(action.getTemplateToAddress()).build());
            }
            
            // The body extra is always set, and is empty when the template has none.
            putExtraOrEmpty("sms_body", action.getTemplateBody(), intent);
        } else {
            putExtraOrEmpty(Intent.EXTRA_SUBJECT, action.getTemplateSubject(), intent);
            putExtraOrEmpty(Intent.EXTRA_TEXT, action.getTemplateBody(), intent);
            
            if (StringUtils.isNotBlank(action.getTemplateToAddress())) {
                intent.putExtra(Intent.EXTRA_EMAIL, action.getTemplateToAddress().split(","));
            }
        }
    }
    
    private void putExtraOrEmpty(String key, String value, Intent intent) {
        // This is the commons-lang3 defaultIfNull, not the app.lang helper of the same name.
        intent.putExtra(key, ObjectUtils.defaultIfNull(value, ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The finally block runs finish after an early return, a completed launch or a thrown
        // error alike.
        try {
            int actionId = getIntent().getIntExtra(ACTION_ID_EXTRA, Integer.MIN_VALUE);
            if (!ActionLauncher.checkActionId(actionId, this)) {
                return;
            }

            try {
                Action action = ActionLauncher.loadAction(actionId, getHelper(), this);
                ActionLauncher.launch(action, this, this);
            } catch (SQLException e) {
                // finish still runs before this exception propagates.
                throw UiUtils.wrapError("Error forwarding to action with ID '" + actionId + "'", e);
            }
        } finally {
            finish();
        }
    }
    
}

/*
 * Shown for a locked feature. onCreate builds a message from three optional extras, and two
 * buttons either open the app's store page or close the screen. A missing type defaults to
 * "feature", and a missing title or description to an empty string.
 */
package com.zalremex.actionhq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalremex.actionhq.AppInfo;
import com.zalremex.actionhq.R;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Displayed when the user tries to launch a Pro-only feature
 */
public class UpgradeToProActivity extends Activity {

    public static final String FEATURE_TYPE_KEY = AppInfo.qualify("featureType");
    public static final String FEATURE_TITLE_KEY = AppInfo.qualify("featureTitle");
    public static final String FEATURE_DESCRIPTION_KEY = AppInfo.qualify("featureDescription");

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_pro);

        setTitle(AppInfo.formatTitle(getTitle().toString()));

        TextView featureDescription = (TextView) findViewById(R.id.upgradeDescription);

        String featureTitle = ObjectUtils.defaultIfNull(getIntent().getStringExtra(FEATURE_TITLE_KEY), "");
        String featureType = ObjectUtils.defaultIfNull(getIntent().getStringExtra(FEATURE_TYPE_KEY), "feature");
        String featureDescriptionText = ObjectUtils.defaultIfNull(getIntent().getStringExtra(FEATURE_DESCRIPTION_KEY), "");

        // For example, type "widget" and title "Clock" give "Widget 'Clock' is locked.", later
        // followed by "Upgrade to Pro to unlock this widget and also remove ads."
        featureDescription.setText(StringUtils.capitalize(featureType) + " '" + featureTitle + "' is locked.");
        // The description is appended, after a space, only when it has text.
        if (StringUtils.isNotBlank(featureDescriptionText)) {
            featureDescription.append(" ");
            featureDescription.append(featureDescriptionText);
        }

        // toLowerCase uses the default locale, which is why the DefaultLocale lint warning is
        // suppressed.
        featureDescription.append("\n\nUpgrade to Pro to unlock this " + featureType.toLowerCase() + " and also remove ads.");
    }

    /**
     * Takes a View so a layout onClick attribute can call it. The market URI is tied to the Play
     * Store app; if that app is missing, ActivityNotFoundException leads to the https store page
     * in any handler, and the screen finishes either way.
     */
    public void upgradeFeature(View unused) {
        String packageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                    packageName)));
        }
        finish();
    }

    /**
     * Button handler that just closes the screen.
     */
    public void upgradeLater(View unused) {
        finish();
    }
}

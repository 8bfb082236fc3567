/*
 * Decides whether pro features are unlocked and which action types may be used. Types in the fixed
 * set are always allowed; any other type needs pro. Each check queries PackageManager afresh and
 * stores no result.
 */
package com.zalremex.actionhq;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalremex.actionhq.model.ActionType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LicenceChecker {
    
    /**
     * Matched against ActionType.getName().
     */
    private static final Set<String> ACTION_TYPES = new HashSet<String>(
            Arrays.asList("EMAIL_ACTION_TYPE", "SHARE_ACTION_TYPE", "SEARCH_ACTION_TYPE",
                    "CAPTURE_IMAGE_ACTION_TYPE", "LAUNCH_APP_ACTION_TYPE", "SMS_ACTION_TYPE",
                    "UNKNOWN_ACTION_TYPE"));
    
    private final Context context;
    
    public LicenceChecker(Context context) {
        this.context = context;
    }
    
    public boolean isLite() {
        return !isProLicensed();
    }
    
    public boolean isActionTypeAllowed(ActionType actionType) {
        // The set is checked first, so listed types never trigger a PackageManager query.
        return ACTION_TYPES.contains(actionType.getName()) || isProLicensed();
    }

    // Pro is unlocked when the licence app is signed with the same key as this app
    public boolean isProLicensed() {
        // checkSignatures returns other codes, for example when the licence package is not
        // installed; any result other than SIGNATURE_MATCH means not pro.
        int actionHqProSignatureCheckResult = context.getPackageManager().checkSignatures(context.getPackageName(), "com.example.actionhq.pro.licence");
        return actionHqProSignatureCheckResult == PackageManager.SIGNATURE_MATCH;
    }

}

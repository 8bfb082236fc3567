/*
 * Static helpers shared by the screens for error handling, feedback, resources, ads and settings
 * navigation. Errors are logged through a single point, and wrapError also turns them into an
 * unchecked exception for the caller to throw. logErrorAndToast pairs the log entry with a long
 * toast of the same message. readRawResource loads a whole raw resource as one string. The
 * settings openers delegate to ActivityUtils with the target activity class.
 */
package com.zalremex.actionhq.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalremex.actionhq.ui.settings.ActionsSettingsActivity;
import com.zalremex.actionhq.ui.settings.GeneralSettingsActivity;

import java.io.InputStream;
import java.util.Scanner;

public class UiUtils {

    private static final String LOG_TAG = UiUtils.class.getSimpleName();

    /**
     * The arguments are substituted with String.format before HTML parsing, so
     * formatHtml("<b>%s</b>", "Mail") renders "Mail" in bold; argument text containing markup is
     * parsed too.
     */
    public static Spanned formatHtml(final String s, final Object ... args) {
        return Html.fromHtml(String.format(s, args));
    }

    /**
     * Logs under this class's tag and returns rather than throws, so callers write "throw
     * UiUtils.wrapError(...)" to keep the compiler's flow analysis satisfied.
     */
    public static RuntimeException wrapError(final String msg, final Exception e) {
        logError(LOG_TAG, msg, e);
        return new RuntimeException(msg, e);
    }

    public static String readRawResource (final int res, final Context context) {
        final InputStream is = context.getResources().openRawResource(res);
        // The "\\A" delimiter matches only the start of input, so a single next() call returns the
        // entire stream as one token; an empty resource makes next() throw NoSuchElementException.
        final Scanner s = new Scanner(is).useDelimiter("\\A");

        try {
            return s.next();
        } finally {
            s.close();
        }
    }

    public static void openActionsSettings(final Context context) {
        ActivityUtils.startActivityOfClass(context, ActionsSettingsActivity.class);
    }

    public static void loadTestAd(final AdView adView) {
        // Only emulator requests are marked as test traffic; on a real device this requests a
        // normal ad.
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());
    }

    public static void showToast(final String text, final Context context) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void logError(final String tag, final String msg, final Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logErrorAndToast(final String tag,
                                        final String msg,
                                        final Exception e,
                                        final Context context) {
        // The same message goes to the log with the exception and to the user as a long toast; the
        // exception text itself is not shown.
        logError(tag, msg, e);
        showToast(msg, context);
    }

    public static void openGeneralSettings(final Context context) {
        ActivityUtils.startActivityOfClass(context, GeneralSettingsActivity.class);
    }
}

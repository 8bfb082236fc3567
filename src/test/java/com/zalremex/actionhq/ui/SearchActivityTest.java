/*
 * Drives the search dialog that a search action's forwarding intent opens. Before each test a Maps
 * app handling ACTION_SEARCH is installed and a search action for it is saved with
 * SEARCH_INTENT_SPEC. The tests type a term and confirm it with the positive button or the
 * keyboard's done action, cancel or go back, and check the search intent that is started, the
 * activity finishing and the fallback when the spec's target cannot be resolved. The search helper
 * saves a changed action, opens its dialog and searches in one go.
 */
package com.zalremex.actionhq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalremex.actionhq.AppTest;
import com.zalremex.actionhq.R;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionIntents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

    private Intent forwarding;

    @Before
    public void saveSearchAction() throws Exception {
        installApp("com.example.maps", "Maps", filter(Intent.ACTION_SEARCH, null, null));
        Action search = saveAction("Find", "SEARCH_ACTION_TYPE", 0, "com.example.maps");
        // Sets the spec name by hand, replacing the type's default spec that saveAction stored.
        search.setIntentSpecName("SEARCH_INTENT_SPEC");
        withDatabase(helper -> helper.getActionDao().update(search));
        forwarding = ActionIntents.createForwardingIntent(search, app);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private EditText term() {
        return dialog().findViewById(R.id.searchTerm);
    }

    @Test
    public void searchButtonLaunchesTheAppsSearchWithTheTerm() {
        SearchActivity activity = start(SearchActivity.class, forwarding);
        // For this search action, createForwardingIntent aimed the intent straight at
        // SearchActivity rather than at ForwardingActivity.
        assertEquals(SearchActivity.class.getName(), forwarding.getComponent().getClassName());
        assertEquals("Action HQ - Search Maps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        term().setText("coffee");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so work posted by the click has run before the started activity is
        // read.
        idle();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("com.example.maps", search.getPackage());
        assertEquals("coffee", search.getStringExtra(SearchManager.QUERY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardDoneSearchesToo() {
        SearchActivity activity = start(SearchActivity.class, forwarding);
        term().setText("tea");
        term().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("tea", shadowOf(activity).getNextStartedActivity().getStringExtra(SearchManager.QUERY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndBackCloseWithoutSearching() {
        SearchActivity cancelled = start(SearchActivity.class, forwarding);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        SearchActivity backed = start(SearchActivity.class, forwarding);
        // cancel acts as the back key does, taking the dialog's cancel path rather than a
        // button's.
        dialog().cancel();
        idle();
        assertTrue(backed.isFinishing());
        assertNull(shadowOf(backed).getNextStartedActivity());
    }

    private Intent search(Action action, String term) throws Exception {
        withDatabase(helper -> helper.getActionDao().update(action));
        SearchActivity activity = start(SearchActivity.class, ActionIntents.createForwardingIntent(action, app));
        term().setText(term);
        term().onEditorAction(EditorInfo.IME_ACTION_DONE);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchFallsBackFromTheSpecsActivityToThePackageThenReportsNoHandler() throws Exception {
        // With activity checking on, startActivity throws when nothing resolves the intent, which
        // lets the launch fall back and finally show a toast.
        shadowOf(app).checkActivities(true);
        installApp("com.android.vending", "Store", filter(Intent.ACTION_SEARCH, null, null));
        Action store = saveAction("Store", "SEARCH_ACTION_TYPE", 1, "com.android.vending");
        store.setIntentSpecName("SEARCH_INTENT_SPEC");
        // The expected result is a package-only intent: the class-targeted attempt did not
        // resolve, and the package one did through the filter that installApp added.
        Intent packageOnly = search(store, "games");
        assertEquals("com.android.vending", packageOnly.getPackage());
        assertNull(packageOnly.getComponent());

        Action web = saveAction("Web", "SEARCH_ACTION_TYPE", 2, "com.example.maps");
        web.setIntentSpecName("WEB_SEARCH_INTENT_SPEC");
        // Nothing installed resolves the web search spec for this package, so no activity starts
        // and the no-handler toast is shown.
        assertNull(search(web, "news"));
        assertEquals("No app can handle this action.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noIdToastsAndCloses() {
        // Only create is run: the activity shows a toast and finishes during onCreate when the
        // intent carries no action ID.
        SearchActivity activity = controller(SearchActivity.class, new Intent(app, SearchActivity.class)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("Action HQ couldn't launch the action because the action ID is missing", ShadowToast.getTextOfLatestToast());
    }
}

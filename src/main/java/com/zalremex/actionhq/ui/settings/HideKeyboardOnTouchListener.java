/*
 * Hides the soft keyboard whenever an attached view is touched, using the owning
 * ManageActionActivity's input method service and that view's window token.
 */
package com.zalremex.actionhq.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final ManageActionActivity activity;

    HideKeyboardOnTouchListener(ManageActionActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view still scrolls, focuses or
        // clicks as it normally would.
        return false;
    }
}

/*
 * Tells ManageActionActivity whether to start a new action or load and edit one.
 */
package com.zalremex.actionhq.ui.settings;

public enum ManageActionMode {
    CREATE, EDIT
}

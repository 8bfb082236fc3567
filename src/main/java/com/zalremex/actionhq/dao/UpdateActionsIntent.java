package com.zalremex.actionhq.dao;

import android.content.Intent;

import com.zalremex.actionhq.AppInfo;

/**
 * Intent used for broadcasting that the actions have been updated.
 */
public class UpdateActionsIntent extends Intent {
  /**
   * Intent action for a request to update the actions.
   */
  public static final String ACTION_UPDATE_ACTIONS = AppInfo.qualify("UpdateActions");
  public static final String EXTRA_UPDATE_SOURCE = AppInfo.qualify("UpdateSource");
  
  public UpdateActionsIntent(UpdateSource updateSource) {
    super(ACTION_UPDATE_ACTIONS);
    putExtra(EXTRA_UPDATE_SOURCE, updateSource);
  }

  /**
   * Falls back to UNKNOWN when the source extra is absent, so receivers always get a non-null
   * source, even for an intent not built by this constructor.
   */
  public UpdateSource getUpdateSource() {
    return (getSerializableExtra(EXTRA_UPDATE_SOURCE) != null) ? (UpdateSource) getSerializableExtra(EXTRA_UPDATE_SOURCE) : UpdateSource.UNKNOWN;  
  }
}

package com.zalremex.actionhq.dao;

/**
 * Type of screen that caused the action update to occur.
 */
public enum UpdateSource {
  /**
   * The change was via the Action Settings screen
   */
  ACTION_SETTINGS,
  
  /**
   * The change was via the Manage Action screen.
   */
  MANAGE_ACTION,
  
  ACTION_HQ_PRO,
  
  /**
   * Returned by UpdateActionsIntent when the intent carries no source.
   */
  UNKNOWN;
  
}

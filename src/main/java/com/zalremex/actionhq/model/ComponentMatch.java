package com.zalremex.actionhq.model;

/**
 * Whether to match the component filter of an intent.
 */
public enum ComponentMatch {
  /**
   * Package AND class name must be matched on an intent.
   */
  PACKAGE_AND_CLASS,

  /**
   * Only the package name must be matched, the class name doesn't matter.
   */
  PACKAGE_ONLY
}

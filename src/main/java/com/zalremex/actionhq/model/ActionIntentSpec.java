package com.zalremex.actionhq.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Describes the intent an action sends: its action, MIME type, data and categories, and for some
 * packages the exact activity class to target (the extras map, keyed by package).
 */
public class ActionIntentSpec implements Serializable {
  private final String name;

  private final String action;

  private final String type;

  private final String data;

  private final Map<String, String> extras;

  private final Set<String> categories;

  public ActionIntentSpec(String name, String action, String type, String data, Map<String, String> extras, Set<String> categories) {
    this.name = name;
    this.action = action;
    this.type = type;
    this.data = data;
    this.extras = extras;
    this.categories = categories;
  }

  public String getName() {
    return name;
  }

  public String getAction() {
    return action;
  }

  public String getType() {
    return type;
  }

  public String getData() {
    return data;
  }

  public Set<String> getCategories() {
    return categories;
  }

  /**
   * Returns the activity class this spec targets in the given package, or null when it names none.
   */
  public String getClassName(String packageName) {
    return extras.get(packageName);
  }
}

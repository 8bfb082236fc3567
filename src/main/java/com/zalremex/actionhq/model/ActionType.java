package com.zalremex.actionhq.model;

import org.apache.commons.lang3.ObjectUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Set;

/**
 * Class which defines an {@link Action} type.
 * <p>
 * Each of these has a set of {@link ActionIntentSpec}s that can be used to allow an intent to be resolved.
 * </p>
 *
 */
public class ActionType implements Serializable {
  private final String name;

  private final String displayName;

  private final Set<ActionIntentSpec> intentSpecs;

  private final boolean requiresPro;

  private final String shortName;

  public ActionType(String name, String displayName, Set<ActionIntentSpec> intentSpecs, boolean requiresPro, String shortName) {
    this.name = name;
    this.displayName = displayName;
    // Keeps the caller's set without copying it, so later changes to that set show through
    // getIntentSpecs.
    this.intentSpecs = intentSpecs;
    this.requiresPro = requiresPro;
    this.shortName = shortName;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  /**
   * Lower-cases the name with the root locale, so the device's locale can't change the resource
   * name, e.g. SEARCH_ACTION_TYPE gives ic_search_action_type. The name must be non-null.
   */
  public String getIconName() {
    return "ic_" + name.toLowerCase(Locale.ROOT);
  }

  public Set<ActionIntentSpec> getIntentSpecs() {
    return intentSpecs;
  }

  /**
   * Returns whichever element the set yields first. An empty set throws NoSuchElementException.
   */
  public ActionIntentSpec getDefaultIntentSpec() {
    return intentSpecs.iterator().next();
  }

  /**
   * Equality uses the name alone and ignores display name, specs and flags, matching hashCode
   * below.
   */
  @Override
  public boolean equals(Object rhs) {
    boolean retval = true;
    if (this == rhs) {
      retval = true;
    } else if (!(rhs instanceof ActionType)) {
      retval = false;
    } else {
      ActionType rhsActionType = (ActionType) rhs;
      retval = ObjectUtils.equals(this.name, rhsActionType.name);
    }
    return retval;
  }

  public String getShortName() {
    return shortName;
  }

  public boolean isRequiresPro() {
    return requiresPro;
  }

  @Override
  public int hashCode() {
    return ObjectUtils.hashCode(this.name);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ActionType [");
    builder.append("name: '");
    builder.append(name);
    builder.append("']");
    return builder.toString();
  }
}

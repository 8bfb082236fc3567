/*
 * Orders action types alphabetically by display name, ignoring case, so "Email" sorts before
 * "search"; ActionTypeRegistry uses it to sort the list it returns.
 */
package com.zalremex.actionhq.dao;

import com.zalremex.actionhq.model.ActionType;

import java.util.Comparator;

final class ActionTypeComparator implements Comparator<ActionType> {
  final ActionTypeRegistry registry;

  ActionTypeComparator(ActionTypeRegistry registry) {
    this.registry = registry;
  }

  public int compareByName(ActionType type1, ActionType type2) {
    return type1.getDisplayName().compareToIgnoreCase(type2.getDisplayName());
  }

  @Override
  public int compare(ActionType type1, ActionType type2) {
    return compareByName(type1, type2);
  }
}

/*
 * Builds a fixed table of action types at construction, keyed by name. Each type carries the
 * intent specs it fetches by id from the IntentSpecRegistry singleton, so that registry must
 * already know every id used here. Callers reach a shared copy through getInstance and either look
 * up one type by name or take all of them sorted by display name.
 */
package com.zalremex.actionhq.dao;

import com.zalremex.actionhq.model.ActionIntentSpec;
import com.zalremex.actionhq.model.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Repository for action types and various useful methods, like resolving intents by name.
 */
public class ActionTypeRegistry {
  private final Map<String, ActionType> actionTypes = new HashMap<String, ActionType>();
  
  private static ActionTypeRegistry instance = null;

  /**
   * Created lazily on the first call; synchronized so that concurrent first calls share one
   * instance.
   */
  public synchronized static ActionTypeRegistry getInstance() {
    if (instance == null) {
      instance = new ActionTypeRegistry();
    }
    return instance;
  }

  public ActionTypeRegistry() {
    registerActionType("SHARE_ACTION_TYPE", "Share/Create", "SHARE_INTENT_SPEC",  true, "Share");
    // Search is the only type given two specs. They are held in a HashSet, so which one
    // getDefaultIntentSpec returns follows set iteration rather than this array's order.
    registerActionTypeWithSpecs("SEARCH_ACTION_TYPE", "Search", new String[] {"SEARCH_INTENT_SPEC", "WEB_SEARCH_INTENT_SPEC"},  false, "Search");
    registerActionType("CAPTURE_IMAGE_ACTION_TYPE", "Take a Picture", "CAPTURE_IMAGE_INTENT_SPEC",  false, "Picture");
    registerActionType("EMAIL_ACTION_TYPE", "Email", "EMAIL_INTENT_SPEC",  true, "Email");
    registerActionType("SMS_ACTION_TYPE", "Text/SMS/WhatsApp", "SMS_INTENT_SPEC",  true, "Text");
    registerActionType("LAUNCH_APP_ACTION_TYPE", "Launch an App", "LAUNCH_APP_INTENT_SPEC",  false, "Launch");
  }

  private void registerActionType(String name, String displayName, String specId, boolean requiresPro, String shortName) {
    registerActionTypeWithSpecs(name, displayName, new String[] {specId}, requiresPro, shortName);
  }

  private void registerActionTypeWithSpecs(String name, String displayName, String[] specIds, boolean requiresPro, String shortName) {
    Set<ActionIntentSpec> specs = new HashSet<ActionIntentSpec>();
    for (String specId : specIds) {
      specs.add(IntentSpecRegistry.getInstance().getIntentSpec(specId));
    }
    actionTypes.put(name, new ActionType(name, displayName, specs, requiresPro, shortName));
  }

  /**
   * Returns null for a name that was never registered.
   */
  public ActionType getActionType(String name) {
    return actionTypes.get(name);
  }

  public List<ActionType> getActionTypes() {
    // A fresh copy is made on each call so sorting never touches the map; for example "Email"
    // comes first and "Text/SMS/WhatsApp" comes last.
    List<ActionType> retval = new ArrayList<ActionType>(actionTypes.values());
    Collections.sort(retval, new ActionTypeComparator(this));
    return retval;
  }
}

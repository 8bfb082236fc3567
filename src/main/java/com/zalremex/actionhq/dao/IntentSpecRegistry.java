/*
 * Holds a fixed table of intent specs keyed by name, each pairing an intent action with an
 * optional MIME type, data URI prefix, extras and categories. The constructor fills it once
 * through a chain of helpers. Each helper passes an empty extras map or category set down to the
 * one that builds and stores the spec. Lookups go by name through the lazily created shared
 * instance.
 */
package com.zalremex.actionhq.dao;

import android.content.Intent;
import android.provider.MediaStore;

import com.zalremex.actionhq.model.ActionIntentSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry which contains all the various intent specs that make up the application.
 */
public class IntentSpecRegistry {
  private static IntentSpecRegistry instance = null;

  private final Map<String, ActionIntentSpec> intentSpecs = new HashMap<String, ActionIntentSpec>();

  public synchronized static IntentSpecRegistry getInstance() {
    if (instance == null) {
      instance = new IntentSpecRegistry();
    }
    return instance;
  }

  public IntentSpecRegistry() {
    registerSpec("SHARE_INTENT_SPEC", Intent.ACTION_SEND, "text/plain", null);
    registerSpec("WEB_SEARCH_INTENT_SPEC", Intent.ACTION_WEB_SEARCH, null, null);
    registerSpec("CAPTURE_IMAGE_INTENT_SPEC", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, null, null);
    registerSpec("CAPTURE_VIDEO_INTENT_SPEC", MediaStore.ACTION_VIDEO_CAPTURE, null, null);
    // Email and SMS share ACTION_SENDTO and are told apart by their mailto: and smsto: data
    // prefixes.
    registerSpec("EMAIL_INTENT_SPEC", Intent.ACTION_SENDTO, "text/plain", "mailto:");
    registerSpec("SMS_INTENT_SPEC", Intent.ACTION_SENDTO, null, "smsto:");
    registerLaunchAppSpec();
    registerSearchSpec();
  }

  private void registerSpec(String specName, String action, String type, String data) {
    registerSpecWithExtras(specName, action, type, data, Collections.<String, String>emptyMap());
  }

  private void registerSpecWithExtras(String specName, String action, String type, String data, Map<String, String> extras) {
    registerSpecWithCategories(specName, action, type, data, extras, Collections.<String>emptySet());
  }
  
  private void registerSpecWithCategories(String specName, String action, String type, String data, Map<String, String> extras, Set<String> categories) {
    ActionIntentSpec spec = new ActionIntentSpec(specName, action, type, data, extras, categories);
    // A later registration under the same name replaces the earlier spec.
    intentSpecs.put(specName, spec);    
  }

  private void registerLaunchAppSpec() {
    Set<String> categories = new HashSet<String>();
    // MAIN with the LAUNCHER category matches the activity an app exposes as its launcher entry.
    categories.add("android.intent.category.LAUNCHER");
    registerSpecWithCategories("LAUNCH_APP_INTENT_SPEC", "android.intent.action.MAIN", null, null, Collections.<String, String> emptyMap(), categories);
  }

  private void registerSearchSpec() {
    Map<String, String> extras = new HashMap<String, String>();
    // The single extra pairs a package name with an activity class name inside that package.
    extras.put("com.android.vending", "com.android.vending.AssetBrowserActivity");
    registerSpecWithExtras("SEARCH_INTENT_SPEC", "android.intent.action.SEARCH", null, null, extras);
  }

  /**
   * Returns null for an unknown name; ActionIntents then falls back to the action type's default
   * spec.
   */
  public ActionIntentSpec getIntentSpec(String specName) {
    return intentSpecs.get(specName);
  }
}

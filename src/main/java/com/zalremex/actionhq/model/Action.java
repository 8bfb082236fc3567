package com.zalremex.actionhq.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

/**
 * Model class representing a action.
 * <p>
 * This model class represents an action, which is basically a shortcut to a feature (like share an email or send a playful
 * text) in an activity on your phone. It has a set of installed applications which it can launch via the forwarding
 * activity and different styles of {@link ActionType}.
 * </p>
 * <p>
 * These objects tend to look like:
 * </p>
 * <ul>
 * <li>name - actions name, something like "Search on Google".</li>
 * <li>intentSpecName - the intent specification this action should use.</li>
 * <li>actionTypeName - the style of action type, might be a simple intent, or an intent with template fields and the like.</li>
 * </ul>
 * 
 */
@DatabaseTable(tableName = "actionhq")
public class Action implements Serializable {
  /**
   * Column name of the action name.
   */
  public static final String NAME_FIELD_NAME = "name";

  /**
   * Order of the actions.
   */
  public static final String ORDER_FIELD_NAME = "display_order";

  /**
   * Default display order for an action.
   */
  private static final int DEFAULT_DISPLAY_ORDER = 0;

  /**
   * Database ID.
   */
  @DatabaseField(generatedId = true, columnName = "_id")
  private Integer id;

  /**
   * Name of the action.
   */
  @DatabaseField(columnName = NAME_FIELD_NAME)
  private String name;

  /**
   * Name of an IntentSpecRegistry entry. When it names no registered spec, ActionIntents uses the
   * action type's default spec instead.
   */
  @DatabaseField(columnName = "intent_spec_name")
  private String intentSpecName;

  /**
   * Key into ActionTypeRegistry. SEARCH_ACTION_TYPE routes the forwarding intent to the search
   * screen, and every other type goes to the forwarding activity.
   */
  @DatabaseField(columnName = "action_type_name")
  private String actionTypeName;

  /**
   * Body template of the action.
   */
  @DatabaseField(columnName = "tmpl_body")
  private String templateBody;

  /**
   * Body subject of the action.
   */
  @DatabaseField(columnName = "tmpl_subject")
  private String templateSubject;

  /**
   * To address template of the action.
   */
  @DatabaseField(columnName = "tmpl_to_address")
  private String templateToAddress;

  /**
   * New actions appear in the notification bar unless this is turned off.
   */
  @DatabaseField(columnName = "show_notification_bar")
  private boolean showInNotificationBar = true;

  /**
   * Actions are listed by this column in ascending order. New actions default to 0, so several can
   * share the same position.
   */
  @DatabaseField(columnName = ORDER_FIELD_NAME)
  private Integer displayOrder = DEFAULT_DISPLAY_ORDER;

  /**
   * Loaded eagerly with the action, so its apps are already filled in after getActions has
   * released the database helper.
   */
  @ForeignCollectionField(eager = true, foreignFieldName = "action")
  private Collection<ActionApp> apps;

  public String getActionTypeName() {
    return actionTypeName;
  }

  public Collection<ActionApp> getApps() {
    return apps;
  }

  /**
   * Unboxes displayOrder, so a row holding a null display_order throws here.
   */
  public int getDisplayOrder() {
    return displayOrder;
  }

  public Integer getId() {
    return id;
  }

  public String getIntentSpecName() {
    return intentSpecName;
  }

  public String getName() {
    return name;
  }

  public String getTemplateBody() {
    return templateBody;
  }

  public String getTemplateSubject() {
    return templateSubject;
  }

  public String getTemplateToAddress() {
    return templateToAddress;
  }

  public boolean isShowInNotificationBar() {
    return showInNotificationBar;
  }

  public void setActionTypeName(String actionTypeName) {
    this.actionTypeName = actionTypeName;
  }

  public void setDisplayOrder(int displayOrder) {
    this.displayOrder = displayOrder;
  }

  public void setIntentSpecName(String intentSpecName) {
    this.intentSpecName = intentSpecName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setShowInNotificationBar(boolean showInNotificationBar) {
    this.showInNotificationBar = showInNotificationBar;
  }

  public void setTemplateBody(String templateBody) {
    this.templateBody = templateBody;
  }

  public void setTemplateSubject(String templateSubject) {
    this.templateSubject = templateSubject;
  }

  public void setTemplateToAddress(String templateToAddress) {
    this.templateToAddress = templateToAddress;
  }

  @Override
  public String toString() {
    return "Action [name = '" + getName() + "']";
  }
}

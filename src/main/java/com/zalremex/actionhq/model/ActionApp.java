package com.zalremex.actionhq.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Database entity representing an app to launch.
 * <p>
 * This class can identify a particular activity to launch by package name, or can just represent a package to request from
 * android. The final list of apps to show substantially depends upon the intent type which the specific {@link Action} uses.
 * </p>
 *
 */
@DatabaseTable(tableName = "actionhq_app")
public class ActionApp implements Serializable {
  /**
   * Column names for use in queries. They must match the annotated columns below.
   */
  public static final String ACTION_ID_FIELD_NAME = "action_id";

  public static final String APP_ID_FIELD_NAME = "package_name";

  /**
   * Action this app belongs to.
   */
  @DatabaseField(columnName = "action_id", foreign = true)
  private Action action;

  /**
   * With no class name from the spec or the app, only this package is targeted and any matching
   * activity in it can resolve.
   */
  @DatabaseField(columnName = "package_name")
  private String packageName;

  /**
   * Used only when the intent spec supplies no class name for this package.
   */
  @DatabaseField(columnName = "class_name")
  private String className;

  public String getClassName() {
    return className;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
}

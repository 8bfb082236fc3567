package com.zalremex.actionhq.dao;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.zalremex.actionhq.model.Action;
import com.zalremex.actionhq.model.ActionApp;
import com.zalremex.actionhq.ui.UiUtils;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Database helper class used to manage the creation of the Action database.
 * <p/>
 * This class also maintains the various action DAOs you can get for the app and runs the SQL scripts that create the
 * database.
 */
public class ActionDatabaseHelper extends OrmLiteSqliteOpenHelper {
  private static final String DATABASE_NAME = "actionhq.db";

  /**
   * Current database version.
   */
  private static final int DATABASE_VERSION = 1;

  /**
   * DAO for accessing action objects.
   */
  private Dao<Action, Integer> actionDao;

  /**
   * DAO for accessing action app objects.
   */
  private Dao<ActionApp, Integer> actionAppDao;

  private final Context context;

  public ActionDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  private String getScriptsDir(int version) {
    return "sql/v" + version;
  }

  /**
   * Runs every asset under sql/v<version> in case-insensitive file-name order. Scripts must be
   * named to sort in run order, e.g. 01_tables.sql before 02_data.sql.
   */
  private void runVersionScripts(SQLiteDatabase db, int version) throws IOException {
    String scriptsDir = getScriptsDir(version);
    AssetManager assetManager = context.getAssets();
    List<String> scripts = Arrays.asList(assetManager.list(scriptsDir));
    Collections.sort(scripts, String.CASE_INSENSITIVE_ORDER);
    for (String scriptFile : scripts) {
      runScript(scriptsDir + "/" + scriptFile, db, assetManager);
    }
  }

  private void runScript(String scriptFile, SQLiteDatabase db, AssetManager assetManager) throws IOException {
    InputStream in = assetManager.open(scriptFile);
    try {
      String statementsSql = IOUtils.toString(in);
      // Each piece is run as its own execSQL call, which takes one statement at a time. Blank
      // pieces, as between two adjacent semicolons or after the last one, are skipped.
      String[] sqlStatements = statementsSql.split(";");
      for (String sqlStatement : sqlStatements) {
        if (!StringUtils.isBlank(sqlStatement)) {
          db.execSQL(sqlStatement);
        }
      }
    } finally {
      IOUtils.closeQuietly(in);
    }
  }

  /**
   * Created on first use and cached for the life of this helper. Both DAOs follow this rule.
   */
  public Dao<Action, Integer> getActionDao() throws SQLException {
    if (actionDao == null) {
      actionDao = getDao(Action.class);
    }
    return actionDao;
  }

  public Dao<ActionApp, Integer> getActionAppDao() throws SQLException {
    if (actionAppDao == null) {
      actionAppDao = getDao(ActionApp.class);
    }
    return actionAppDao;
  }

  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
    try {
      runVersionScripts(db, 1);
    } catch (Exception ex) {
      throw UiUtils.wrapError("Error creating the database", ex);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
    // No upgrade steps.
  }
}

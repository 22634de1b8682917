package com.tencent.ar.museum.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ar.museum.model.database2.DbTable;

/**
 * Opens the app database over the DbTable classes that getTables lists. Each class needs a public
 * no-arg constructor.
 */
public abstract class ArMuseumDbOpenHelper extends SQLiteOpenHelper {
  /**
   * The table upgrade hooks step up to 8 to 9 (record.type), so the schema is at 9.
   */
  private static final int DB_VERSION = 9;

  public ArMuseumDbOpenHelper(Context context, String name) {
    super(context, name, null, DB_VERSION);
  }

  public abstract Class<?>[] getTables();

  public SafeSqliteDatabase getWritableDb() {
    return new SafeSqliteDatabase(getWritableDatabase());
  }

  public SafeSqliteDatabase getReadableDb() {
    return new SafeSqliteDatabase(getReadableDatabase());
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    for (Class<?> cls : getTables()) {
      try {
        DbTable table = (DbTable) cls.newInstance();
        String createSql = table.getCreateSql();
        if (createSql != null && createSql.length() > 0) {
          db.execSQL(createSql);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Steps one version at a time: every table's upgrade SQL for i to i+1 runs, then its onUpgrade
   * hook. A failing table is logged and the remaining tables still run.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for (int i = oldVersion; i < newVersion; i++) {
      for (Class<?> cls : getTables()) {
        try {
          DbTable table = (DbTable) cls.newInstance();
          String[] sqls = table.getUpgradeSqls(i, i + 1);
          if (sqls != null) {
            for (String sql : sqls) {
              db.execSQL(sql);
            }
          }
          table.onUpgrade(i, i + 1, db);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}

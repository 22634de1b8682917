/*
 * Wraps an SQLiteDatabase so that any Throwable from an update, delete, insert, query, statement
 * compile or transaction call is caught and its stack trace printed. The call then returns a
 * fallback value instead of propagating the error. Callers therefore cannot tell a failed call
 * from one that matched nothing, apart from the null and -1 fallbacks.
 */
package com.tencent.ar.museum.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * 针对SQLiteDatabase进行一层异常拦截和修补，从而避免一部分Crash导致的问题
 */
public final class SafeSqliteDatabase {
  private SQLiteDatabase database;

  public SafeSqliteDatabase(SQLiteDatabase database) {
    this.database = database;
  }

  /**
   * Returns the number of affected rows. It returns 0 both when nothing matched and when the
   * update threw.
   */
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    int ret = 0;
    try {
      ret = database.update(table, values, whereClause, whereArgs);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    int ret = 0;
    try {
      ret = database.delete(table, whereClause, whereArgs);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Returns -1 if the insert throws. The null argument is SQLiteDatabase's nullColumnHack, which
   * is not used here.
   */
  public long insert(String table, ContentValues values) {
    long ret = -1;
    try {
      ret = database.insert(table, null, values);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Groups and having are passed as null. A failed query returns null instead of a cursor, so
   * every caller must null-check the result before use.
   */
  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
    Cursor cursor = null;
    try {
      cursor = database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Returns null if the SQL fails to compile, so the caller must check before binding or
   * executing.
   */
  public SQLiteStatement compileStatement(String sql) {
    SQLiteStatement stmt = null;
    try {
      stmt = database.compileStatement(sql);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return stmt;
  }

  /**
   * The three transaction methods swallow their errors independently. A failed begin still lets
   * the later calls run, and they may then throw and be swallowed in turn.
   */
  public void beginTransaction() {
    try {
      database.beginTransaction();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void setTransactionSuccessful() {
    try {
      database.setTransactionSuccessful();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void endTransaction() {
    try {
      database.endTransaction();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}

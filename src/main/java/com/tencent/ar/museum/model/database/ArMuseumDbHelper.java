/*
 * Keeps one process-wide open helper for the database file "ar_museum.db", built lazily and
 * returned to every caller. It lists the four table classes of that file through the getTables
 * override. Callers reach the readable and writable database handles through the helper that
 * getInstance returns.
 */
package com.tencent.ar.museum.model.database;

import android.content.Context;

import com.tencent.ar.museum.model.database2.CommentCacheTable;
import com.tencent.ar.museum.model.database2.CommentThumbsUpTable;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;
import com.tencent.ar.museum.model.database2.RecordTable;

public final class ArMuseumDbHelper extends ArMuseumDbOpenHelper {
  /**
   * Shared singleton. It is written only inside the synchronized getInstance, so a second caller
   * sees the helper the first call built.
   */
  private static volatile ArMuseumDbOpenHelper instance = null;

  private static final Class<?>[] TABLES =
      new Class<?>[] {LocalAppInfoTable.class, CommentCacheTable.class, RecordTable.class, CommentThumbsUpTable.class};

  private ArMuseumDbHelper(Context context) {
    super(context, "ar_museum.db");
  }

  /**
   * Only the Context passed on the first call is used to build the helper; any Context passed
   * later is ignored.
   */
  public synchronized static ArMuseumDbOpenHelper getInstance(Context context) {
    if (instance == null) {
      instance = new ArMuseumDbHelper(context);
    }
    return instance;
  }

  @Override
  public Class<?>[] getTables() {
    return TABLES;
  }
}

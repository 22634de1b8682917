/*
 * Stores and reads records of local apps in a SQLite table named local_appinfo, through the
 * database helper that getDatabaseManager resolves from the application object. The DbTable
 * methods supply the table definition and the single schema step, which adds grayVersionCode when
 * going from version 2 to 3. There are three ways to write: a bulk replace that deletes every row
 * flagged installed=1 and reinserts the given list in one transaction, a single-row insert, and a
 * batched update of the sort key, signature and manifest hash keyed by package name. Both loaders
 * turn each cursor row into a LocalApkInfo through the shared readRow.
 */
package com.tencent.ar.museum.model.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.model.database.ArMuseumDbOpenHelper;
import com.tencent.ar.museum.model.database.SafeSqliteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LocalAppInfoTable implements DbTable
{
  public LocalAppInfoTable() {}
  
  /**
   * Takes a byte that is ignored and then does the same as the no-argument constructor.
   */
  public LocalAppInfoTable(byte unused) {}
  
  /**
   * Looks the helper up again on each call; every method here uses it except insertAppInfo, which
   * calls ArMuseumDbHelper directly.
   */
  public static ArMuseumDbOpenHelper getDatabaseManager()
  {
    return ArMuseumDbHelper.getInstance(ARApplication.getInstance());
  }
  
  @Override
  public final String getTableName()
  {
    return "local_appinfo";
  }
  
  @Override
  public final String getCreateSql()
  {
    // The column names, including the spelling installeLocation, must match the insert statements
    // and readRow exactly. The appid column is read by readRow, but none of the writes in this
    // class set it.
    return "CREATE TABLE if not exists local_appinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid INTEGER,packagename TEXT,appname TEXT,versioncode INTEGER,versionname TEXT,appsize TEXT,installtime INTEGER,filepath TEXT,issysapp INTEGER,issysupdated INTEGER,sortkey TEXT,iconRes INTEGER,launchCount INTEGER,flags INTEGER,signature TEXT,manifest_md5 TEXT,installed INTEGER, lastLaunchTime INTEGER, dataUsage INTEGER, batteryUsage INTEGER, installeLocation INTEGER, uid INTEGER,grayVersionCode INTEGER);";
  }
  
  @Override
  public final String[] getUpgradeSqls(int oldVersion, int newVersion)
  {
    // Only the exact pair 2→3 yields a statement. Any other pair, for example 2→4, returns null
    // and adds nothing.
    if ((oldVersion == 2) && (newVersion == 3)) {
      return new String[] { "alter table local_appinfo add column grayVersionCode INTEGER;" };
    }
    return null;
  }
  
  @Override
  public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase database) {}
  
  /**
   * Returns false for an empty list without opening the database, and true otherwise, even when no
   * package name matched a row. Any null among the four bound fields makes bindString throw, which
   * skips setTransactionSuccessful, so every earlier update in the batch is rolled back.
   */
  public static boolean updateSortInfoList(List<LocalApkInfo> list)
  {
    if (list.isEmpty()) {
      return false;
    }
    SafeSqliteDatabase database = getDatabaseManager().getWritableDb();
    SQLiteStatement statement = null;
    try
    {
      // One transaction and one compiled statement cover every row, so the updates commit together
      // and the SQL is parsed once.
      database.beginTransaction();
      statement = database.compileStatement("update local_appinfo set sortkey=?, signature=?, manifest_md5=? where packagename=?");
      for (LocalApkInfo info : list)
      {
        statement.bindString(1, info.sortKey);
        statement.bindString(2, info.signature);
        statement.bindString(3, info.manifestMd5);
        statement.bindString(4, info.packageName);
        statement.execute();
      }
      // This is reached only after the whole loop; endTransaction in the finally block then
      // commits, or rolls back if an exception skipped this line.
      database.setTransactionSuccessful();
    }
    finally
    {
      if (statement != null) {
        statement.close();
      }
      database.endTransaction();
    }
    return true;
  }
  
  /**
   * Synchronized on this instance. Always returns 0. An empty list still deletes every installed
   * row, and rows whose installed value is not 1 survive. If any insert throws, the delete is
   * rolled back along with it.
   */
  public final synchronized int replaceAppInfoList(List<LocalApkInfo> list)
  {
    SafeSqliteDatabase database = getDatabaseManager().getWritableDb();
    SQLiteStatement statement = null;
    try
    {
      database.beginTransaction();
      // packagename has no uniqueness constraint, so the delete is what stops repeated calls from
      // piling up duplicate rows for the same app.
      database.delete("local_appinfo", "installed= ?", new String[] { "1" });
      statement = database.compileStatement("INSERT INTO local_appinfo(packagename,appname,versioncode,versionname,appsize,installtime,filepath,issysapp,issysupdated,sortkey,iconRes,launchCount,flags,signature,manifest_md5,installed,lastLaunchTime, dataUsage, batteryUsage, installeLocation, uid, grayVersionCode)values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      for (LocalApkInfo info : list)
      {
        statement.bindString(1, info.packageName);
        statement.bindString(2, info.appName);
        statement.bindLong(3, info.versionCode);
        statement.bindString(4, info.versionName);
        // appsize is declared TEXT, so SQLite's column affinity stores this number as text;
        // readRow reads it back with getLong.
        statement.bindLong(5, info.occupySize);
        statement.bindLong(6, info.installDate);
        statement.bindString(7, info.localFilePath);
        // issysapp and issysupdated are written as 0 on this path, while insertAppInfo leaves them
        // unset.
        statement.bindLong(8, 0L);
        statement.bindLong(9, 0L);
        statement.bindString(10, info.sortKey);
        statement.bindLong(11, info.appIconRes);
        statement.bindLong(12, info.launchCount);
        statement.bindLong(13, info.flags);
        statement.bindString(14, info.signature);
        statement.bindString(15, info.manifestMd5);
        // The installed flag is forced to 1 so that loadInstalledApps and the next replace both
        // pick these rows up.
        statement.bindLong(16, 1L);
        statement.bindLong(17, info.lastLaunchTime);
        statement.bindLong(18, info.dataUsage);
        statement.bindLong(19, info.batteryUsage);
        statement.bindLong(20, info.installLocation);
        statement.bindLong(21, info.uid);
        statement.bindLong(22, info.grayVersionCode);
        statement.executeInsert();
      }
      database.setTransactionSuccessful();
    }
    finally
    {
      if (statement != null) {
        statement.close();
      }
      database.endTransaction();
    }
    return 0;
  }
  
  /**
   * Appends one row without removing an existing row for the same package, so calling it twice for
   * an app gives two rows. Unlike the bind calls in the batch methods, ContentValues accepts null
   * strings. Returns true when the insert reports a row id above 0.
   */
  public final synchronized boolean insertAppInfo(LocalApkInfo info)
  {
    ContentValues values = new ContentValues();
    values.put("installed", Long.valueOf(1L));
    values.put("packagename", info.packageName);
    values.put("appname", info.appName);
    values.put("versioncode", Integer.valueOf(info.versionCode));
    values.put("versionname", info.versionName);
    values.put("appsize", Long.valueOf(info.occupySize));
    values.put("installtime", Long.valueOf(info.installDate));
    values.put("filepath", info.localFilePath);
    values.put("sortkey", info.sortKey);
    values.put("iconRes", Integer.valueOf(info.appIconRes));
    values.put("launchCount", Integer.valueOf(info.launchCount));
    values.put("flags", Integer.valueOf(info.flags));
    values.put("signature", info.signature);
    values.put("manifest_md5", info.manifestMd5);
    values.put("lastLaunchTime", Long.valueOf(info.lastLaunchTime));
    values.put("dataUsage", Long.valueOf(info.dataUsage));
    values.put("batteryUsage", Long.valueOf(info.batteryUsage));
    // installLocation is a byte stored as an integer; readRow casts it back to byte.
    values.put("installeLocation", Byte.valueOf(info.installLocation));
    values.put("uid", Integer.valueOf(info.uid));
    values.put("grayVersionCode", Integer.valueOf(info.grayVersionCode));
    return ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getWritableDb().insert("local_appinfo", values) > 0L;
  }
  
  /**
   * Never returns null. When nothing is installed, or the query fails before any row is read, the
   * list comes back empty. If a row fails partway through, the rows already read are kept and the
   * exception is only printed.
   */
  public static List<LocalApkInfo> loadInstalledApps()
  {
    ArrayList<LocalApkInfo> list = new ArrayList<>();
    SafeSqliteDatabase database = getDatabaseManager().getReadableDb();
    Cursor cursor = null;
    try
    {
      cursor = database.query("local_appinfo", null, "installed = ?", new String[] { Long.toString(1L) }, null);
      // moveToFirst is false on an empty result, so the do-while body only runs when a row is
      // present.
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        do
        {
          list.add(readRow(cursor));
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * The installed row whose file path is the given one, or null when there is none.
   */
  public static LocalApkInfo getApkInfo(String filePath)
  {
    if (filePath == null) {
      return null;
    }
    Cursor cursor = null;
    try
    {
      // The selection filters on filepath alone. If several rows share the path, only the first
      // one the cursor yields is read.
      cursor = getDatabaseManager().getReadableDb().query("local_appinfo", null, "filepath = ?", new String[] { filePath }, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        return readRow(cursor);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * The cursor must already sit on a row, and its projection must include these columns; both
   * callers query with a null projection, which returns every column. Columns are looked up by
   * name, so their order in the table does not matter.
   */
  private static LocalApkInfo readRow(Cursor cursor)
  {
    LocalApkInfo info = new LocalApkInfo();
    info.appId = cursor.getLong(cursor.getColumnIndex("appid"));
    info.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
    info.appName = cursor.getString(cursor.getColumnIndex("appname"));
    info.versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
    info.versionName = cursor.getString(cursor.getColumnIndex("versionname"));
    info.occupySize = cursor.getLong(cursor.getColumnIndex("appsize"));
    info.installDate = cursor.getLong(cursor.getColumnIndex("installtime"));
    info.localFilePath = cursor.getString(cursor.getColumnIndex("filepath"));
    info.sortKey = cursor.getString(cursor.getColumnIndex("sortkey"));
    info.appIconRes = cursor.getInt(cursor.getColumnIndex("iconRes"));
    info.launchCount = cursor.getInt(cursor.getColumnIndex("launchCount"));
    info.flags = cursor.getInt(cursor.getColumnIndex("flags"));
    info.signature = cursor.getString(cursor.getColumnIndex("signature"));
    info.manifestMd5 = cursor.getString(cursor.getColumnIndex("manifest_md5"));
    info.lastLaunchTime = cursor.getLong(cursor.getColumnIndex("lastLaunchTime"));
    info.dataUsage = cursor.getLong(cursor.getColumnIndex("dataUsage"));
    info.batteryUsage = cursor.getLong(cursor.getColumnIndex("batteryUsage"));
    info.installLocation = ((byte)cursor.getInt(cursor.getColumnIndex("installeLocation")));
    info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
    // Casting to byte keeps only the low eight bits: a stored 300 comes back as 44, and 200 comes
    // back as -56.
    info.grayVersionCode = ((byte)cursor.getInt(cursor.getColumnIndex("grayVersionCode")));
    return info;
  }
}

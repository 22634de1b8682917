/*
 * Keeps a per-account history of viewed items in a SQLite table named record, converting between
 * rows and ObjectHistoryDetail objects. Rows written while no account is known go under the
 * placeholder account "NULL_ACCOUNT". assignAccountToRecords later moves those rows to a real
 * account, and the read and delete methods map a null or empty account to the same placeholder.
 * insertRecord first tries an update keyed by paint id and account and inserts only when that
 * changed nothing, so writes made through it keep one row per paint id for each account. Schema
 * upgrades are returned as lists of SQL statements for each version step.
 */
package com.tencent.ar.museum.model.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;
import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.model.database.ArMuseumDbOpenHelper;
import com.tencent.ar.museum.model.database.SafeSqliteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordTable implements DbTable
{
  @Override
  public final String getTableName()
  {
    return "record";
  }
  
  @Override
  public final String getCreateSql()
  {
    // time holds the raw view time and date a formatted copy of it; type falls back to 30001 when
    // a write leaves it out.
    return "create table record (id INTEGER primary key autoincrement,paint_id varchar(20) not null,name varchar(20),pic TEXT,view TEXT,ilike TEXT,exhibition_id INTEGER,exhibition_name TEXT,museum_id INTEGER,museum_name TEXT,time INTEGER,date TEXT,account TEXT,type INTEGER NOT NULL DEFAULT 30001)";
  }
  
  @Override
  public final String[] getUpgradeSqls(int oldVersion, int newVersion)
  {
    Logger.info("ARRecordTable", "getAlterSQL olderVersion = " + oldVersion + " newVersion = " + newVersion);
    if ((oldVersion == 3) && (newVersion == 4)) {
      // The 3→4 step drops the table, so every stored record is lost. The recreated table already
      // has the date and type columns.
      return new String[] { "DROP TABLE record;", "create table record (id INTEGER primary key autoincrement,paint_id varchar(20) not null,name varchar(20),pic TEXT,view TEXT,ilike TEXT,exhibition_id INTEGER,exhibition_name TEXT,museum_id INTEGER,museum_name TEXT,time INTEGER,date TEXT,account TEXT,type INTEGER NOT NULL DEFAULT 30001)" };
    }
    if ((oldVersion == 4) && (newVersion == 5)) {
      return new String[] { "ALTER TABLE record ADD COLUMN date TEXT;" };
    }
    // Unlike the branches above, this one checks only the old version, so any upgrade that starts
    // at 8 adds the type column.
    if (oldVersion == 8) {
      return new String[] { "ALTER TABLE record ADD COLUMN type INTEGER NOT NULL DEFAULT 30001;" };
    }
    return null;
  }
  
  @Override
  public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase database) {}
  
  public static ArMuseumDbOpenHelper getDatabaseManager()
  {
    ARApplication application = ARApplication.getInstance();
    return ArMuseumDbHelper.getInstance(application.getApplicationContext());
  }
  
  /**
   * Each detail goes through insertRecord on its own, with no enclosing transaction, so a failure
   * partway keeps the rows already written. A null or empty list writes nothing. Re-entering the
   * synchronized insertRecord on the same instance is allowed by Java's reentrant monitors.
   */
  public final synchronized void insertRecordList(String account, List<ObjectHistoryDetail> list)
  {
    getDatabaseManager().getWritableDb();
    if ((list != null) && (!list.isEmpty()))
    {
      Logger.info("ARRecordTable", "insertRecordListByAccount Records = " + list.size());
      for (ObjectHistoryDetail detail : list) {
        insertRecord(account, detail);
      }
    }
  }
  
  /**
   * Returns true when either the update changed a row or the insert reported a row id above 0.
   * Returns false for a null detail, and nothing is written in that case.
   */
  public final synchronized boolean insertRecord(String account, ObjectHistoryDetail detail)
  {
    boolean inserted = false;
    Logger.info("ARRecordTable", "insertRecordByAccount Record = " + detail);
    SafeSqliteDatabase database = getDatabaseManager().getWritableDb();
    if (detail == null)
    {
      Logger.error("ARRecordTable", "insertRecordByAccount record or db is null !!!");
    }
    else
    {
      // Empty accounts are stored under the placeholder so that assignAccountToRecords can later
      // hand those rows to a real account.
      if (TextUtils.isEmpty(account)) {
        account = "NULL_ACCOUNT";
      }
      ContentValues values = buildContentValues(account, detail);
      if (values != null)
      {
        // this account's existing row with the same paint id is updated instead of inserted again
        if (updateRecord(account, detail)) {
          inserted = true;
        } else if (database.insert("record", values) > 0L) {
          inserted = true;
        }
      }
    }
    return inserted;
  }
  
  /**
   * The time and date columns are set only when the view time is above 1. For a view time of 0
   * both are left out, so an update keeps the row's old values and an insert leaves them NULL. If
   * formatting fails, date is stored as an empty string.
   */
  private static ContentValues buildContentValues(String account, ObjectHistoryDetail detail)
  {
    if (detail == null) {
      return null;
    }
    ContentValues values = new ContentValues();
    values.put("paint_id", Integer.valueOf(detail.getIId()));
    values.put("pic", detail.getSPicPreviewUrl());
    if (detail.getLViewTime() > 1L)
    {
      values.put("time", Long.valueOf(detail.getLViewTime()));
      String date = "";
      try
      {
        long viewTime = detail.getLViewTime();
        // The Date constructor treats the view time as milliseconds since the epoch; the pattern
        // comes from a string resource.
        date = DateFormat.format(ARApplication.getInstance().getApplicationContext().getString(R.string.record_date_format), new Date(viewTime)).toString();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      values.put("date", date);
    }
    values.put("exhibition_id", Integer.valueOf(detail.getIShowId()));
    values.put("exhibition_name", detail.getSShowTitle());
    values.put("museum_id", Integer.valueOf(detail.getICollectorId()));
    values.put("museum_name", detail.getSCollectorName());
    values.put("account", account);
    values.put("type", Integer.valueOf(detail.getIType()));
    return values;
  }
  
  /**
   * Matches on paint_id and account, so only this account's row with that paint id is rewritten.
   */
  private synchronized boolean updateRecord(String account, ObjectHistoryDetail detail)
  {
    if (detail == null) {
      return false;
    }
    try
    {
      ContentValues values = buildContentValues(account, detail);
      // update returns the number of rows changed, so any count above 0 counts as found, including
      // several duplicate rows rewritten at once. Any exception is printed and reported as false,
      // which lets insertRecord fall through to an insert.
      if ((values != null) && (getDatabaseManager().getWritableDb().update("record", values, "paint_id = ? AND account = ?", new String[] { "" + detail.getIId(), account }) > 0)) {
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * A null account does nothing, while an empty string is not rejected and is written as it is.
   * Each row is moved by its own update, outside any transaction.
   */
  public static void assignAccountToRecords(String account)
  {
    SafeSqliteDatabase database = getDatabaseManager().getReadableDb();
    if (account != null)
    {
      Cursor cursor = null;
      try
      {
        // All placeholder rows are fetched first and then moved one by one by paint id. If two
        // placeholder rows share a paint id, the first update moves both and the second changes
        // nothing. The target account can end up with two rows for one paint id: one it already
        // had and one moved here.
        cursor = database.query("record", null, "account = ?", new String[] { "NULL_ACCOUNT" }, null);
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          ContentValues values = new ContentValues();
          values.put("account", account);
          int paintId;
          do
          {
            paintId = cursor.getInt(cursor.getColumnIndexOrThrow("paint_id"));
            Logger.info("ARRecordTable", "updateRecordsWithCurAccount account = " + account + " paintID = " + paintId);
            // Only the placeholder row with this paint id gets the account; other accounts' rows
            // with the same paint id keep theirs.
            database.update("record", values, "paint_id = " + paintId + " AND account = ?", new String[] { "NULL_ACCOUNT" });
          } while (cursor.moveToNext());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
        {
          try
          {
            cursor.close();
          }
          catch (Exception ignored) {}
        }
      }
    }
  }
  
  /**
   * Deletes all records of the given account and returns the number of removed rows.
   */
  public static int clearDBRecordsByAccount(String account)
  {
    // A null or empty account maps to the placeholder, as in insertRecord and getRecordsByAccount.
    return getDatabaseManager().getWritableDb().delete("record", "account=?", new String[] { TextUtils.isEmpty(account) ? "NULL_ACCOUNT" : account });
  }
  
  /**
   * Returns rows newest first. Rows with a NULL time come last, because SQLite sorts NULL below
   * every value and the order is descending. Rows whose paint_id does not compare greater than "0"
   * are skipped.
   */
  public static List<ObjectHistoryDetail> getRecordsByAccount(String account)
  {
    Cursor cursor = null;
    SafeSqliteDatabase database = getDatabaseManager().getReadableDb();
    String queryAccount = TextUtils.isEmpty(account) ? "NULL_ACCOUNT" : account;
    // The list is created only after the query succeeds, so an exception thrown by the query
    // itself makes this method return null rather than an empty list.
    List<ObjectHistoryDetail> list = null;
    try
    {
      cursor = database.query("record", null, "account=? AND paint_id > ?", new String[] { queryAccount, "0" }, "time DESC ");
      list = new ArrayList<>();
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        do
        {
          ObjectHistoryDetail detail = new ObjectHistoryDetail();
          detail.setIId(cursor.getInt(cursor.getColumnIndexOrThrow("paint_id")));
          detail.setSPicPreviewUrl(cursor.getString(cursor.getColumnIndexOrThrow("pic")));
          detail.setLViewTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
          detail.setIShowId(cursor.getInt(cursor.getColumnIndexOrThrow("exhibition_id")));
          detail.setSShowTitle(cursor.getString(cursor.getColumnIndexOrThrow("exhibition_name")));
          detail.setICollectorId(cursor.getInt(cursor.getColumnIndexOrThrow("museum_id")));
          detail.setSCollectorName(cursor.getString(cursor.getColumnIndexOrThrow("museum_name")));
          // type is the only column here looked up with getColumnIndex instead of
          // getColumnIndexOrThrow.
          detail.setIType(cursor.getInt(cursor.getColumnIndex("type")));
          list.add(detail);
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
}

/*
 * Stores one row per download in tbl_download, identified by the pair of an integer type and a
 * string id, and reads or updates that row in pieces. Separate methods change the status, the
 * received length with its modification time, or the total length with the rangeable flag, so each
 * write touches only its own columns. The read methods fill DownloadProgress objects or a whole
 * DownloadTask from the same row. Every data method synchronizes on the instance's lock and
 * catches all exceptions, reporting failure only through a false or null result. The updates
 * return false when no row matches the pair.
 */
package com.tencent.downloadsdk.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.downloadsdk.UrlResult;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;

import java.util.ArrayList;

public class DownloadTaskTable implements SqlTable {

    public static String tableName = "DownloadTaskTable";
    /**
     * Monitor object that serializes every read and write made through this instance.
     */
    public final byte[] lock = new byte[0];

    public static BaseDatabaseHelper getDatabaseHelper() {
        return SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db) {

    }

    @Override
    public final String[] getUpgradeSqls(int oldVersion, int newVersion) {
        // Only the 1-to-2 step adds this table; every other version pair returns null.
        if (oldVersion == 1 && newVersion == 2) {
            return new String[]{
                    getCreateSql(),
            };
        }

        return null;
    }

    @Override
    public final String getTableName() {
        return "tbl_download";
    }

    @Override
    public final String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS tbl_download ");
        // _id is an autoincrement row key that no method here reads; lookups go by type and id,
        // which the schema does not make unique, so the single-row reads use whichever matching
        // row comes first.
        sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("type INTEGER,");
        sb.append("id TEXT,");
        // urls holds a comma-separated list that loadTask splits; urls_mapping is a blob decoded
        // by UrlResult.obtainList.
        sb.append("urls TEXT,");
        sb.append("urls_mapping BLOB,");
        sb.append("status INTEGER,");
        sb.append("last_modify INTEGER,");
        sb.append("priority INTEGER,");
        sb.append("save_dir TEXT,");
        sb.append("save_name TEXT,");
        sb.append("total_length INTEGER,");
        // rangeable and rangeable2 both default to 1; only rangeable is read or written by this
        // class.
        sb.append("rangeable INTEGER default 1,");
        sb.append("received_length INTEGER,");
        sb.append("rangeable2 INTEGER default 1");
        sb.append(");");
        return sb.toString();
    }

    /**
     * Removes every row matching the pair; failures are printed and ignored, so the caller cannot
     * tell whether anything was deleted.
     */
    public final void deleteTask(int type, String id) {
        synchronized (lock) {
            try {
                getDatabaseHelper().getReadableDatabase()
                        .delete("tbl_download", "type=? and id=?",
                                new String[]{String.valueOf(type),
                                        id});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only if at least one row matched type and id; status is stored as an int that loadTask
     * later uses as an index into DownloadTask.STATUS.values().
     */
    public final boolean updateStatus(int type, String id, int status) {
        synchronized (lock) {
            try {
                ContentValues value = new ContentValues();
                value.put("status", status);
                int rows = getDatabaseHelper().getReadableDatabase().update("tbl_download", value,
                        "type=? and id=?", new String[]{String.valueOf(type),
                                id});
                return rows > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Writes received_length and last_modify in one update statement; false when no row matches or
     * the update throws.
     */
    public final boolean updateReceivedLength(int type, String id, long length, long lastModified) {
        synchronized (lock) {
            try {
                ContentValues values = new ContentValues();
                values.put("received_length", length);
                values.put("last_modify", lastModified);
                int rows = getDatabaseHelper().getReadableDatabase().update("tbl_download", values,
                        "type=? and id=?", new String[]{String.valueOf(type), id});
                return rows > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * rangeable is stored as 1 or 0, matching the == 1 test in loadTask.
     */
    public final boolean updateLengthInfo(int type, String id, long length, boolean rangeable) {
        synchronized (lock) {
            try {
                ContentValues values = new ContentValues();
                values.put("total_length", length);
                values.put("rangeable", rangeable ? 1 : 0);
                int rows = getDatabaseHelper().getReadableDatabase().update("tbl_download", values,
                        "type=? and id=?", new String[]{String.valueOf(type), id});
                return rows > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public final String getSavePath(int type, String id) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getReadableDatabase().query("tbl_download", null,
                        "type=? and id=?", new String[]{String.valueOf(type), id},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String dir = cursor
                                .getString(cursor.getColumnIndex("save_dir"));
                        String name = cursor
                                .getString(cursor.getColumnIndex("save_name"));

                        // Both parts must be non-empty; for example, dir "/sdcard/dl" and name
                        // "a.apk" give "/sdcard/dl/a.apk", while a missing name gives null.
                        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name)) {
                            return dir + "/" + name;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when no row has this type or the query throws; each entry
     * carries the given type, the row's id and both lengths.
     */
    public final ArrayList<DownloadTask.DownloadProgress> loadProgressByType(int type) {
        synchronized (lock) {
            ArrayList<DownloadTask.DownloadProgress> list = null;
            Cursor cursor = null;

            try {
                cursor = getDatabaseHelper().getReadableDatabase().query("tbl_download", null,
                        "type=?", new String[]{String.valueOf(type)},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList<>();
                        do {
                            DownloadTask.DownloadProgress progress = new DownloadTask.DownloadProgress();
                            progress.type = type;
                            progress.id = cursor.getString(cursor.getColumnIndex("id"));
                            progress.totalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
                            progress.receivedLength = cursor.getLong(cursor.getColumnIndex("received_length"));
                            list.add(progress);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    /**
     * Fills only totalLength and receivedLength of the caller's progress object; when no row
     * matches, the object is left untouched and false is returned.
     */
    public final boolean loadProgress(int type, String id, DownloadTask.DownloadProgress progress) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getReadableDatabase().query("tbl_download", null,
                        "type=? and id=?", new String[]{String.valueOf(type), id},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        progress.totalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
                        progress.receivedLength = cursor.getLong(cursor.getColumnIndex("received_length"));
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Looks up by task.mType and task.mId, then overwrites most task fields from the first
     * matching row.
     */
    public final boolean loadTask(DownloadTask task) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getReadableDatabase().query("tbl_download", null,
                        "type=? and id=?", new String[]{String.valueOf(task.mType), task.mId},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String strUrls = cursor.getString(cursor.getColumnIndex("urls"));
                        if (!TextUtils.isEmpty(strUrls)) {
                            // Stored URLs are merged into any already on the task, skipping
                            // duplicates; for example, task URLs [a] and stored "a,b" give [a, b].
                            // An empty or null column leaves mUrls as it was.
                            String[] arrUrls = strUrls.split(",");
                            if (task.mUrls == null) {
                                task.mUrls = new ArrayList<>();
                            }
                            for (String url : arrUrls) {
                                if (!task.mUrls.contains(url)) {
                                    task.mUrls.add(url);
                                }
                            }
                        }
                        byte[] binaryUrlResult = cursor.getBlob(cursor.getColumnIndex("urls_mapping"));
                        task.mUrlResults = UrlResult.obtainList(binaryUrlResult);
                        // The stored total_length becomes mDeterminedLength.
                        task.mDeterminedLength = cursor.getLong(cursor.getColumnIndex("total_length"));
                        task.mReceivedLength = cursor.getLong(cursor.getColumnIndex("received_length"));
                        task.mSaveDir = cursor.getString(cursor.getColumnIndex("save_dir"));
                        task.mSaveName = cursor.getString(cursor.getColumnIndex("save_name"));
                        // priority and status are stored as enum ordinals; an out-of-range value
                        // throws, the catch below returns false, and fields already assigned above
                        // stay changed on the task.
                        task.priority = DownloadTask.PRIORITY.values()[cursor.getInt(cursor.getColumnIndex("priority"))];
                        task.mStatus = DownloadTask.STATUS.values()[cursor.getInt(cursor.getColumnIndex("status"))];
                        task.mLastModified = cursor.getLong(cursor.getColumnIndex("last_modify"));
                        // Any stored value other than 1 reads as not rangeable.
                        task.mRangeable = cursor.getInt(cursor.getColumnIndex("rangeable")) == 1;
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return false;
        }
    }
}

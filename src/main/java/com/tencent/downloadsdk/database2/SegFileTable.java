/*
 * Persists per-task download segments in the "segfiletable" SQLite table and reads them back as
 * SegStruct lists. Saving first tries an update keyed by task_id and seg_id and inserts only when
 * that changed no row, which keeps one row per segment. Every read and write holds one static lock
 * and uses the database helper obtained from the download manager's app context. Failures are
 * caught and show up as return values: a null or partial list, false, or -1, and saveSegment also
 * records a message in lastError.
 */
package com.tencent.downloadsdk.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.SegStruct;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;
import com.tencent.downloadsdk.util.DownloadLog;

import java.util.ArrayList;

public class SegFileTable implements SqlTable {
    /**
     * Static, so the same lock serializes the static query and delete methods and every instance's
     * saveSegment.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Set to the exception class name and message of the last failed saveSegment; this class never
     * resets it after a later success.
     */
    public String lastError = "";


    /**
     * Returns the number of rows changed: 0 when no row has this task_id and seg_id, or -1 for a
     * null segment or a thrown update. Its only caller, saveSegment, already holds lock; Java
     * monitors are reentrant, so this nested synchronized does not block.
     */
    private static int updateSegment(SegStruct segment, SQLiteDatabase database) {
        int updateCount = -1;
        if (segment != null) {
            synchronized (lock) {
                try {
                    ContentValues values = new ContentValues();
                    fillValues(values, segment);
                    updateCount = database.update("segfiletable", values, "task_id = ? and seg_id = ?",
                            new String[]{segment.mTaskId, String.valueOf(segment.mSegId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return updateCount;
    }

    private static BaseDatabaseHelper getHelper() {
        return SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
    }

    /**
     * Returns null for a null or empty taskId; otherwise a list with one SegStruct per matching
     * row, empty when nothing matches and partly filled if reading fails midway.
     */
    public static ArrayList<SegStruct> querySegments(String taskId) {
        ArrayList<SegStruct> list = null;
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (lock) {
            	// Created before the try, so any non-empty id yields a non-null list even when the
            	// query throws.
            	list = new ArrayList<SegStruct>();
                Cursor cursor = null;
                try {
                    cursor = getHelper().getReadableDatabase().rawQuery("select * from segfiletable where task_id = ?", new String[]{taskId});
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                        	SegStruct segment =  cursor == null ? null : new SegStruct();
                            if (segment != null) {
	                            segment.mTaskId = cursor.getString(cursor.getColumnIndex("task_id"));
	                            segment.mSegId = cursor.getLong(cursor.getColumnIndex("seg_id"));
	                            segment.mSegTotalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
	                            segment.mStartPosition = cursor.getLong(cursor.getColumnIndex("start_pos"));
	                            segment.mSrcURL = cursor.getString(cursor.getColumnIndex("url"));
	                            segment.mSaveLength = cursor.getLong(cursor.getColumnIndex("saved_length"));
	
	                            // Only saved_length is stored, so a reloaded segment starts with
	                            // its received count equal to what was already saved.
	                            segment.mReceivedLength = segment.mSaveLength;
                            }
                            list.add(segment);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Leaves out _id so SQLite assigns it on insert; a null segment leaves values untouched.
     */
    private static void fillValues(ContentValues values, SegStruct segment) {
        if (segment != null) {
            values.put("task_id", segment.mTaskId);
            values.put("seg_id", Long.valueOf(segment.mSegId));
            values.put("start_pos", Long.valueOf(segment.mStartPosition));
            values.put("total_length", Long.valueOf(segment.mSegTotalLength));
            values.put("url", segment.mSrcURL);
            values.put("saved_length", Long.valueOf(segment.mSaveLength));
        }
    }

    /**
     * True only when at least one row for taskId was removed; an empty id, a null helper or
     * database, no matching rows and any exception all give false.
     */
    public static boolean deleteSegments(String taskId) {
        boolean r = false;
        if(!TextUtils.isEmpty(taskId)) {
	        synchronized (lock) {
	            try {
	            	BaseDatabaseHelper helper = SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
	                if(helper != null) {
		            	SQLiteDatabase database = helper.getWritableDatabase();
		                int ret = database != null ? database.delete("segfiletable", "task_id=?", new String[]{taskId}) : 0;
		                r = ret > 0;
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
        }
        return r;
    }

    /**
     * Both open-helper callbacks are empty; this class supplies its schema only as SQL text from
     * getCreateSql and getUpgradeSqls.
     */
    @Override
    public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase database) {
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    /**
     * Returns true whenever the update-or-insert runs without throwing; the row id returned by
     * insert is not inspected.
     */
    public final boolean saveSegment(SegStruct segment) {
        boolean r = false;
        if (segment != null) {
            synchronized (lock) {
                try {
                    SQLiteDatabase database = getHelper().getWritableDatabase();
                    // An update result of 0 (no row yet) or -1 (update threw) falls through to
                    // insert. Example: the first save of task "A" segment 0 inserts a row, and
                    // later saves of that pair update it in place.
                    if (updateSegment(segment, database) <= 0) {
                        ContentValues values = new ContentValues();
                        fillValues(values, segment);
                        database.insert("segfiletable", null, values);
                    }
                    r = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    lastError = e.getClass().getSimpleName()+"("+e.getLocalizedMessage()+")";
                    DownloadLog.error("assistant", "SegFileTable update fail." + e.getClass().getSimpleName() + "(" + e.getLocalizedMessage() + ")");
                }
            }
        }
        return r;
    }

 
    @Override
    public final String[] getUpgradeSqls(int oldVersion, int newVersion) {
        // Only the 1-to-2 step has statements; it uses the same CREATE text as getCreateSql, and
        // "if not exists" makes it harmless when the table already exists. Every other version
        // pair gets null.
        if (oldVersion == 1 && newVersion == 2) {
            return new String[]{"CREATE TABLE if not exists segfiletable( _id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT , seg_id INTEGER , url TEXT ,total_length INTEGER ,start_pos INTEGER ,saved_length INTEGER);"};
        } else {
            return null;
        }
    }

    @Override
    public final String getTableName() {
        return "segfiletable";
    }


    @Override
    public final String getCreateSql() {
        // No unique constraint covers task_id and seg_id, so one row per pair depends on every
        // write going through saveSegment's update-first step.
        return "CREATE TABLE if not exists " + "segfiletable" + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT , seg_id INTEGER , url TEXT ,total_length INTEGER ,start_pos INTEGER ,saved_length INTEGER);";
    }
}

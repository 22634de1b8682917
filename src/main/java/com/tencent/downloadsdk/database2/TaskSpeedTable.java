/*
 * Stores one speed record per task in "task_speed_table": bytes received, start and end times,
 * elapsed time and average speed. task_id is the primary key, so saveTaskSpeed overwrites an
 * existing record instead of adding a second one. loadTaskSpeed copies a stored record back onto a
 * DownloadTask2, and deleteTaskSpeed removes it. Errors are caught and reported as a false result.
 */
package com.tencent.downloadsdk.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;
import com.tencent.downloadsdk.task.DownloadTask2;

public class TaskSpeedTable implements SqlTable {
	/**
	 * An instance field, so calls are serialized only per TaskSpeedTable object; two instances do
	 * not block each other.
	 */
	private final byte[] lock = new byte[0];

	private final String tag = "TaskSpeedTable";

	public final String tableName = "task_speed_table";

	private final String taskIdColumn = "task_id";

	private final String receivedLengthColumn = "received_length";

	private final String startTimeColumn = "start_time";

	private final String endTimeColumn = "end_time";

	private final String costTimeColumn = "cost_time";

	private final String avgSpeedColumn = "avg_speed";

	/**
	 * loadTaskSpeed reads results by position, so this order fixes what indexes 1 to 4 mean.
	 */
	private final String[] columns = new String[] { taskIdColumn, receivedLengthColumn, startTimeColumn, endTimeColumn, costTimeColumn, avgSpeedColumn };

	private static BaseDatabaseHelper getHelper() {
		return SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
	}

	// 加载任务下载速率
	public final boolean loadTaskSpeed(DownloadTask2 task) {
		// Returns true only when a row is found; otherwise the task's fields are left unchanged.
		boolean r = false;
		if (task != null) {
			StringBuilder where = new StringBuilder();
			where.append(taskIdColumn + "=?");

			synchronized (lock) {
				Cursor cursor = null;
				try {
					// The key bound here is task.taskUrl passed through String.valueOf, so the
					// match is against a row saved under that same string. A distinct query with
					// limit "1" gives at most one row.
					cursor = getHelper().getReadableDatabase().query(true, tableName, columns, where.toString(), new String[] { String.valueOf(task.taskUrl) }, null, null, null, "1");
					// r takes moveToFirst's result, so an empty cursor returns false. The reads
					// map index 1 to received_length, 2 to start_time, 3 to end_time and 4 to
					// cost_time; avg_speed is not read back.
					if ((r = cursor.moveToFirst()) == true) {
						task.downloadedBytes = cursor.getLong(1);
						task.startTime = cursor.getLong(2);
						task.endTime = cursor.getLong(3);
						task.elapsedMillis = cursor.getLong(4);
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
		return r;
	}

	/**
	 * String.valueOf turns a null taskId into the text "null". True only if a row was deleted.
	 */
	public final boolean deleteTaskSpeed(String taskId) {
		boolean result = false;
		synchronized (lock) {
			try {
				StringBuilder where = new StringBuilder();
				where.append(taskIdColumn + "=?");
				int ret = getHelper().getWritableDatabase().delete(tableName,where.toString(), new String[] { String.valueOf(taskId) });
				result = ret > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 插入或更新表中数据;
	 * 
	 * @return 是否成功.
	 */
	public final boolean saveTaskSpeed(String taskId, long receivedLength, long startTime, long endTime, long costTime, long avgSpeed) {
		// replace removes any row with the same task_id and inserts these values, so the latest
		// call wins. It returns the new row id or -1 on failure, and only an id above 0 counts as
		// success.
		boolean r = false;
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put(taskIdColumn, taskId);
				values.put(receivedLengthColumn, receivedLength);
				values.put(startTimeColumn, startTime);
				values.put(endTimeColumn, endTime);
				values.put(costTimeColumn, costTime);
				values.put(avgSpeedColumn, avgSpeed);
				r = getHelper().getWritableDatabase().replace(tableName, null, values) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	@Override
	public final String[] getUpgradeSqls(int oldVersion, int newVersion) {
		if (oldVersion == 1 && newVersion == 2) {
			return new String[] {getCreateSql()};
		}
		return null;
	}

	@Override
	public final String getTableName() {
		return tableName;
	}

	
	@Override
	public final String getCreateSql() {
		StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE if not exists " + tableName);
        sb.append(" (");
        // This primary key is what lets replace in saveTaskSpeed overwrite instead of duplicate.
        sb.append(taskIdColumn+ " VARCHAR PRIMARY KEY, ");
        sb.append(receivedLengthColumn+" INTEGER, ");
        sb.append(startTimeColumn+" INTEGER, ");
        sb.append(endTimeColumn+" INTEGER, ");
        sb.append(costTimeColumn+" INTEGER, ");
        sb.append(avgSpeedColumn+" INTEGER");
        sb.append(");");
        return sb.toString();
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
	}

	@Override
	public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase database) {
	}

}

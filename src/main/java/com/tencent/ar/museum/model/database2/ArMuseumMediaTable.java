/*
 * Maps each DownloadInfo to one row of ar_museum_media and back, in the download SDK's database.
 * The instance method save turns a record into ContentValues and replaces the row by ticket. The
 * static loadAll reads every row through read, and findByFileName and delete work on those rows.
 * All database access goes through getDatabaseHelper and runs under one static lock, so reads and
 * writes from any instance never overlap. Enum columns pass through nameOf and valueOf, so a
 * stored name must still match a constant when it is read back.
 */
package com.tencent.ar.museum.model.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.DownloadScene;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.ResourceType;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.TaskState;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;
import com.tencent.downloadsdk.database2.SqlTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's download records, one DownloadInfo per row keyed by ticket. The table lives in the
 * download SDK's database: MainActivity hands this class to DownloadManager.setEntrustTable, and
 * the SDK helper creates it by reflection through the no-arg constructor. Enums are stored by
 * name, apkUrls one URL per line.
 */
public class ArMuseumMediaTable implements SqlTable {

    private static final String TABLE = "ar_museum_media";
    /**
     * Static, so every instance and every static method shares this one monitor.
     */
    private static final Object lock = new Object();

    public ArMuseumMediaTable() {
    }

    /**
     * Does the same as the no-arg constructor; the byte is ignored.
     */
    public ArMuseumMediaTable(byte unused) {
    }

    /**
     * Looks the SDK helper up again on each call, using the application context that
     * DownloadManager holds.
     */
    private static BaseDatabaseHelper getDatabaseHelper() {
        return SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db) {
    }

    /**
     * Gives SQL only for the step from 1 to 2; every other step returns null, which adds no SQL
     * for this table.
     */
    @Override
    public final String[] getUpgradeSqls(int oldVersion, int newVersion) {
        // Like the SDK tables, the table first appears in version 2.
        if (oldVersion == 1 && newVersion == 2) {
            // Reuses getCreateSql, so the table reached by upgrading has the same columns as one
            // created fresh.
            return new String[]{
                    getCreateSql(),
            };
        }

        return null;
    }

    @Override
    public final String getTableName() {
        return TABLE;
    }

    @Override
    public final String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes the statement harmless when it runs on a database that already holds
        // the table.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (");
        // The ticket primary key is what makes replace in save overwrite the earlier row of the
        // same ticket instead of adding a second one.
        sb.append("ticket TEXT PRIMARY KEY,");
        sb.append("resource_type TEXT,");
        sb.append("state TEXT,");
        sb.append("ui_type TEXT,");
        sb.append("name TEXT,");
        sb.append("package_name TEXT,");
        sb.append("version_name TEXT,");
        sb.append("version_code INTEGER,");
        sb.append("gray_version_code INTEGER,");
        sb.append("app_id INTEGER,");
        sb.append("apk_id INTEGER,");
        sb.append("download_url TEXT,");
        sb.append("apk_urls TEXT,");
        sb.append("source_url TEXT,");
        sb.append("download_path TEXT,");
        sb.append("local_path TEXT,");
        sb.append("file_size INTEGER,");
        sb.append("error_message TEXT,");
        sb.append("signature TEXT,");
        sb.append("create_time INTEGER,");
        sb.append("queue_time INTEGER,");
        sb.append("finish_time INTEGER,");
        sb.append("retry_count INTEGER,");
        sb.append("downloaded INTEGER,");
        sb.append("total INTEGER,");
        sb.append("percent INTEGER,");
        sb.append("last_modified INTEGER,");
        sb.append("priority TEXT,");
        sb.append("sll_file_size INTEGER,");
        sb.append("sll_file_md5 TEXT,");
        sb.append("sll_update INTEGER,");
        sb.append("sll_version INTEGER,");
        sb.append("local_flag INTEGER,");
        sb.append("is_update INTEGER,");
        sb.append("auto_install INTEGER,");
        sb.append("host_app_id TEXT,");
        sb.append("host_package_name TEXT,");
        sb.append("host_version_code TEXT,");
        sb.append("via TEXT,");
        sb.append("task_id TEXT,");
        sb.append("uin TEXT,");
        sb.append("uin_type TEXT,");
        sb.append("channel_id TEXT,");
        sb.append("action_flag INTEGER,");
        sb.append("resource_key TEXT,");
        sb.append("source_id INTEGER,");
        sb.append("sdk_id TEXT");
        sb.append(");");
        return sb.toString();
    }

    /**
     * Inserts the record or replaces the row with the same ticket. A null record or empty ticket
     * writes nothing and returns false; errors are printed and give false.
     */
    public final boolean save(DownloadInfo info) {
        // Checked first because ticket is the row key; a record without one has nowhere to go.
        if (info == null || TextUtils.isEmpty(info.ticket)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("ticket", info.ticket);
        // Enums are stored as their name, and null stays null; for example, a state constant named
        // RUNNING is stored as the text RUNNING.
        values.put("resource_type", nameOf(info.resourceType));
        values.put("state", nameOf(info.state));
        values.put("ui_type", nameOf(info.uiType));
        values.put("name", info.name);
        values.put("package_name", info.packageName);
        values.put("version_name", info.versionName);
        values.put("version_code", info.versionCode);
        values.put("gray_version_code", info.grayVersionCode);
        values.put("app_id", info.appId);
        values.put("apk_id", info.apkId);
        values.put("download_url", info.downloadUrl);
        // Joins the URLs with newlines, so a list of "a" and "b" is stored as "a\nb"; read splits
        // on the same character to get them back.
        values.put("apk_urls", info.apkUrls == null ? null : TextUtils.join("\n", info.apkUrls));
        values.put("source_url", info.sourceUrl);
        values.put("download_path", info.downloadPath);
        values.put("local_path", info.localPath);
        values.put("file_size", info.fileSize);
        values.put("error_message", info.errorMessage);
        values.put("signature", info.signature);
        values.put("create_time", info.createTime);
        values.put("queue_time", info.queueTime);
        values.put("finish_time", info.finishTime);
        values.put("retry_count", info.retryCount);
        // With no progress object these five columns are left out, and because replace inserts a
        // whole new row they end up NULL.
        if (info.progress != null) {
            values.put("downloaded", info.progress.downloaded);
            values.put("total", info.progress.total);
            values.put("percent", info.progress.percent);
            values.put("last_modified", info.progress.lastModified);
            values.put("priority", nameOf(info.progress.priority));
        }
        values.put("sll_file_size", info.sllFileSize);
        values.put("sll_file_md5", info.sllFileMd5);
        values.put("sll_update", info.sllUpdate);
        values.put("sll_version", info.sllVersion);
        values.put("local_flag", info.localFlag);
        values.put("is_update", info.isUpdate);
        // Stored as 1 or 0; read turns any nonzero value back into true.
        values.put("auto_install", info.autoInstall ? 1 : 0);
        values.put("host_app_id", info.hostAppId);
        values.put("host_package_name", info.hostPackageName);
        values.put("host_version_code", info.hostVersionCode);
        values.put("via", info.via);
        values.put("task_id", info.taskId);
        values.put("uin", info.uin);
        values.put("uin_type", info.uinType);
        values.put("channel_id", info.channelId);
        values.put("action_flag", info.actionFlag);
        values.put("resource_key", info.resourceKey);
        values.put("source_id", info.sourceId);
        values.put("sdk_id", info.sdkId);
        synchronized (lock) {
            try {
                // replace returns -1 when the insert fails, so any other row id counts as success.
                return getDatabaseHelper().getWritableDatabase().replace(TABLE, null, values) != -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Every stored record, in no particular order. Never null: a failed read gives the rows read
     * so far.
     */
    public static ArrayList<DownloadInfo> loadAll() {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        // Holds the lock for the whole scan, so save or delete cannot change the table while rows
        // are being read.
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getReadableDatabase().query(TABLE, null, null, null,
                        null, null, null);
                // An exception in read, such as an unknown enum name, lands in the catch below and
                // ends the loop. The rows read before it stay in the list.
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released whether the scan ends normally or by
                // an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * The first record whose download or local file has this name, or null.
     */
    public static DownloadInfo findByFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Reads the whole table on each call, then checks records in the order the query returns
        // them.
        for (DownloadInfo info : loadAll()) {
            // Compares only the last path segment. For example, "/sdcard/dl/x.apk" matches the
            // file name "x.apk", and a record is checked by its download path first and then by
            // its local path.
            if ((!TextUtils.isEmpty(info.downloadPath) && fileName.equals(new File(info.downloadPath).getName()))
                    || (!TextUtils.isEmpty(info.localPath) && fileName.equals(new File(info.localPath).getName()))) {
                return info;
            }
        }
        return null;
    }

    /**
     * Removes the row of this ticket. Returns true when a row was removed.
     */
    public static boolean delete(String ticket) {
        if (TextUtils.isEmpty(ticket)) {
            return false;
        }
        synchronized (lock) {
            try {
                // delete returns the number of rows removed; since ticket is unique, that number
                // is 0 or 1.
                return getDatabaseHelper().getWritableDatabase().delete(TABLE, "ticket=?",
                        new String[]{ticket}) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static DownloadInfo read(Cursor c) {
        // Starts from a new DownloadInfo, so fields read with a fallback keep the value this
        // object starts with.
        DownloadInfo info = new DownloadInfo();
        info.ticket = c.getString(c.getColumnIndexOrThrow("ticket"));
        // An empty resource type reads as null, while an empty state or ui type keeps the
        // DownloadInfo default.
        info.resourceType = valueOf(ResourceType.class, c.getString(c.getColumnIndexOrThrow("resource_type")), null);
        info.state = valueOf(TaskState.class, c.getString(c.getColumnIndexOrThrow("state")), info.state);
        info.uiType = valueOf(DownloadScene.class, c.getString(c.getColumnIndexOrThrow("ui_type")), info.uiType);
        info.name = c.getString(c.getColumnIndexOrThrow("name"));
        info.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
        info.versionName = c.getString(c.getColumnIndexOrThrow("version_name"));
        info.versionCode = c.getInt(c.getColumnIndexOrThrow("version_code"));
        info.grayVersionCode = c.getInt(c.getColumnIndexOrThrow("gray_version_code"));
        info.appId = c.getLong(c.getColumnIndexOrThrow("app_id"));
        info.apkId = c.getLong(c.getColumnIndexOrThrow("apk_id"));
        info.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
        String urls = c.getString(c.getColumnIndexOrThrow("apk_urls"));
        // An empty or null column adds nothing, so the URL list of the new object is left as it
        // was.
        if (!TextUtils.isEmpty(urls)) {
            info.apkUrls.addAll(Arrays.asList(urls.split("\n")));
        }
        info.sourceUrl = c.getString(c.getColumnIndexOrThrow("source_url"));
        info.downloadPath = c.getString(c.getColumnIndexOrThrow("download_path"));
        info.localPath = c.getString(c.getColumnIndexOrThrow("local_path"));
        info.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
        info.errorMessage = c.getString(c.getColumnIndexOrThrow("error_message"));
        info.signature = c.getString(c.getColumnIndexOrThrow("signature"));
        info.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        info.queueTime = c.getLong(c.getColumnIndexOrThrow("queue_time"));
        info.finishTime = c.getLong(c.getColumnIndexOrThrow("finish_time"));
        info.retryCount = c.getInt(c.getColumnIndexOrThrow("retry_count"));
        // Writes straight into the progress object of the new DownloadInfo.
        info.progress.downloaded = c.getLong(c.getColumnIndexOrThrow("downloaded"));
        info.progress.total = c.getLong(c.getColumnIndexOrThrow("total"));
        info.progress.percent = c.getInt(c.getColumnIndexOrThrow("percent"));
        info.progress.lastModified = c.getLong(c.getColumnIndexOrThrow("last_modified"));
        info.progress.priority = valueOf(DownloadTask.PRIORITY.class, c.getString(c.getColumnIndexOrThrow("priority")), null);
        info.sllFileSize = c.getLong(c.getColumnIndexOrThrow("sll_file_size"));
        info.sllFileMd5 = c.getString(c.getColumnIndexOrThrow("sll_file_md5"));
        info.sllUpdate = c.getInt(c.getColumnIndexOrThrow("sll_update"));
        info.sllVersion = c.getInt(c.getColumnIndexOrThrow("sll_version"));
        info.localFlag = c.getLong(c.getColumnIndexOrThrow("local_flag"));
        info.isUpdate = c.getInt(c.getColumnIndexOrThrow("is_update"));
        info.autoInstall = c.getInt(c.getColumnIndexOrThrow("auto_install")) != 0;
        info.hostAppId = c.getString(c.getColumnIndexOrThrow("host_app_id"));
        info.hostPackageName = c.getString(c.getColumnIndexOrThrow("host_package_name"));
        info.hostVersionCode = c.getString(c.getColumnIndexOrThrow("host_version_code"));
        info.via = c.getString(c.getColumnIndexOrThrow("via"));
        info.taskId = c.getString(c.getColumnIndexOrThrow("task_id"));
        info.uin = c.getString(c.getColumnIndexOrThrow("uin"));
        info.uinType = c.getString(c.getColumnIndexOrThrow("uin_type"));
        info.channelId = c.getString(c.getColumnIndexOrThrow("channel_id"));
        // Stored as an integer and narrowed back to a byte, the type that save wrote it from.
        info.actionFlag = (byte) c.getInt(c.getColumnIndexOrThrow("action_flag"));
        info.resourceKey = c.getString(c.getColumnIndexOrThrow("resource_key"));
        info.sourceId = c.getInt(c.getColumnIndexOrThrow("source_id"));
        info.sdkId = c.getString(c.getColumnIndexOrThrow("sdk_id"));
        return info;
    }

    private static String nameOf(Enum<?> value) {
        // Keeps null as null, so an unset enum field is stored as NULL.
        return value == null ? null : value.name();
    }

    private static <E extends Enum<E>> E valueOf(Class<E> type, String name, E fallback) {
        // An empty or null name gives the fallback. Any other name must match a constant exactly,
        // because Enum.valueOf throws IllegalArgumentException when no constant has that name.
        return TextUtils.isEmpty(name) ? fallback : Enum.valueOf(type, name);
    }
}

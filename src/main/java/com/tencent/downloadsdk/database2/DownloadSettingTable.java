/*
 * Persists download settings keyed by network type, with each DownloadSettingInfo serialized to a
 * string and stored beside its network type and version. There is one row per network type, so
 * saving the same type again overwrites it. saveSettings writes the rows, loadSettings
 * deserializes every stored row back, and getVersion reads the version of the network-type-1 row.
 * All three synchronize on the lock field, so on one instance a read never runs during a save. The
 * table itself is created through getUpgradeSqls when the database goes from version 1 to 2.
 */
package com.tencent.downloadsdk.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadSettingInfo;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;
import com.tencent.downloadsdk.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadSettingTable implements SqlTable {

    private final String label = "DownloadSettingTable";

    public final String table = "download_setting_table";
    private final String networkTypeColumn = "network_type";
    private final String versionColumn = "version";
    private final String settingColumn = "setting";
    private final String[] columns = new String[] {settingColumn};
    /**
     * Zero-length array used only as a monitor object for the three data methods.
     */
    private final byte[] lock = new byte[0];

    /**
     * Resolved on every call from DownloadManager's app context rather than kept in a field.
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
        return table;
    }

    @Override
    public final String getCreateSql() {
        StringBuilder sb = new StringBuilder();

        // network_type is the primary key, which is what lets replace() in saveSettings overwrite
        // an existing row instead of adding a second one.
        sb.append("CREATE TABLE if not exists ").append(table)
                .append(" (").append(networkTypeColumn).append(" INTEGER PRIMARY KEY, ")
                .append(versionColumn).append(" INTEGER, ").append(settingColumn)
                .append(" VARCHAR);");
        return sb.toString();
    }

    public final synchronized boolean saveSettings(List<DownloadSettingInfo> infoList) {
        boolean ret = false;
        synchronized (lock) {
            // A null or empty list writes nothing and returns false.
            if (infoList != null && infoList.size() > 0) {
                ret = true;

                try {
                    for (DownloadSettingInfo info : infoList) {
                        ContentValues value = new ContentValues();
                        value.put(networkTypeColumn, info.mNetWorkType);
                        value.put(versionColumn, info.mVersion);
                        value.put(settingColumn, SerializeUtils.serialize(info));
                        // replace() returns -1 on failure, and because && short-circuits, once ret
                        // is false the remaining entries are not written. An exception, for
                        // example from serialization, also yields false, while rows already
                        // replaced stay in the table.
                        ret = ret && getDatabaseHelper().getWritableDatabase().replace(table, null, value) != -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }
        return ret;
    }

    public final ArrayList<DownloadSettingInfo> loadSettings() {
        ArrayList<DownloadSettingInfo> settingInfoList = null;

        synchronized (lock) {
            Cursor cursor = null;

            try {
                // Only the setting column is read; rows whose string deserializes to null are
                // skipped.
                cursor = getDatabaseHelper().getReadableDatabase().query(true, table, columns, null,
                        null, null, null, null, null);
                // An empty table, or any exception, leaves the result null rather than an empty
                // list.
                if (cursor.moveToFirst()) {
                    settingInfoList = new ArrayList<>();
                    do {
                        DownloadSettingInfo settingInfo =
                                (DownloadSettingInfo) SerializeUtils.deserialize(
                                        cursor.getString(0));
                        if (settingInfo != null) {
                            settingInfoList.add(settingInfo);
                        }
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

        return settingInfoList;
    }

    public final long getVersion() {
        synchronized (lock) {
            // Stays 0 when no row for network type 1 exists or the query throws.
            long version = 0;
            Cursor cursor = null;

            try {
                // the version is read from the row of network type 1
                StringBuilder selection = new StringBuilder();
                selection.append(networkTypeColumn).append("='")
                        .append(1).append("'");

                cursor = getDatabaseHelper().getReadableDatabase().query(true, table,
                        new String[] {versionColumn}, selection.toString(), null,
                        null, null, null, "1");
                if (cursor.moveToFirst()) {
                    version = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return version;
        }
    }
}

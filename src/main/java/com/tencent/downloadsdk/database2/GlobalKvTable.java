/*
 * Keeps string settings in a key-value table whose key column is the primary key, so writing an
 * existing key replaces its value. putValue is static and writes, while getValue works per
 * instance and falls back to a caller-supplied default. Neither method takes a lock.
 */
package com.tencent.downloadsdk.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database.SdkDatabase;

public class GlobalKvTable implements SqlTable{

    private final String tableName = "globalkv";
    private final String keyColumn = "key";
    private final String valueColumn = "value";
    private final String[] columns = new String[] {valueColumn};

    private static BaseDatabaseHelper getDatabaseHelper() {
        return SdkDatabase.getInstance(DownloadManager.getInstance().getAppContext());
    }

    /**
     * A null or empty key or value writes nothing and returns false; true means replace() returned
     * a row id above 0.
     */
    public static boolean putValue(String key, String value){
        boolean ret = false;

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

            try {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                ret = getDatabaseHelper().getWritableDatabase().replace("globalkv",
                        null, values) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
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
        return tableName;
    }

    @Override
    public final String getCreateSql() {
        StringBuilder sb = new StringBuilder(200);

        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(keyColumn).append(" VARCHAR primary key,")
                .append(valueColumn).append(" VARCHAR)");

        return sb.toString();
    }

    public final String getValue(String key, String defaultValue) {
        String value = defaultValue;
        Cursor cursor = null;

        try {
            // String.valueOf turns a null key into the text "null", which is then matched as an
            // ordinary key.
            cursor = getDatabaseHelper().getReadableDatabase().query(true, tableName, columns,
                    keyColumn + "=?", new String[]{String.valueOf(key)}, null, null, null, "1");
            // Without a matching row, defaultValue is returned; only SQLiteException is caught, so
            // other exceptions reach the caller.
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }
}

/*
 * Abstract SQLite helper whose schema is the list of table classes a subclass returns from
 * getTables. Each lifecycle callback builds a fresh SqlTable from every class by reflection and
 * runs its create, drop or per-step upgrade SQL, so table objects keep no state between calls.
 * onOpen also compares the stored version with getVersion() and runs the upgrade or downgrade path
 * itself.
 */
package com.tencent.downloadsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.tencent.downloadsdk.database2.SqlTable;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = BaseDatabaseHelper.class.getSimpleName();

    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Each class must cast to SqlTable and be instantiable by newInstance; a failure is printed
     * and that table is skipped.
     */
    public abstract Class<?>[] getTables();

    public abstract int getVersion();

    private void createTables(final SQLiteDatabase db) {
        Class<?>[] classes = getTables();
        for (Class<?> cls : classes) {
            String createSql = null;
            try {
                SqlTable table = (SqlTable) cls.newInstance();
                createSql = table.getCreateSql();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No CREATE runs for a table whose instance failed or whose SQL is null or empty.
            if (createSql != null && createSql.length() > 0) {
                db.execSQL(createSql);
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        // Polls every 10 ms until the handle reports no lock held by this or any other thread.
        while(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        while(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All tables are created before any table's onCreate hook runs.
        createTables(db);
        Class<?>[] classes = getTables();
        for (Class<?> cls : classes) {
            try {
                SqlTable table = (SqlTable) cls.newInstance();
                table.onCreate(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Class<?>[] classes = getTables();

        for (Class<?> cls : classes) {
            try {
                SqlTable table = (SqlTable) cls.newInstance();
                // A downgrade drops every listed table and recreates it empty, discarding stored
                // rows.
                String sql = "DROP TABLE IF EXISTS " + table.getTableName();
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        int version = db.getVersion();
        if (version != 0) {
            if (version < getVersion()) {
                onUpgrade(db, version, getVersion());
                // The stored version is written after the steps, so the next open finds the schema
                // current.
                db.setVersion(getVersion());
            } else if (version > getVersion()) {
                onDowngrade(db, version, getVersion());
                db.setVersion(getVersion());
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time: from 1 to 3, every table gets getUpgradeSqls(1, 2) and then
        // onUpgrade(1, 2, db), and then the same for 2 to 3. An exception ends only that table's
        // current step.
        for (int i = oldVersion; i < newVersion; i++) {
            Class<?>[] classes = getTables();
            for (Class<?> cls : classes) {
                try {
                    SqlTable table = (SqlTable) cls.newInstance();
                    String[] sqls = table.getUpgradeSqls(i, i + 1);
                    if (sqls != null) {
                        for (int j = 0; j < sqls.length; j++) {
                            db.execSQL(sqls[j]);
                        }
                    }
                    table.onUpgrade(i, i + 1, db);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

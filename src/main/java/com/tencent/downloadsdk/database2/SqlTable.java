/*
 * Contract each table class fulfils: its name, its create statement, its upgrade statements per
 * version step, and create and upgrade callbacks.
 */
package com.tencent.downloadsdk.database2;

import android.database.sqlite.SQLiteDatabase;

public interface SqlTable {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db);

    String[] getUpgradeSqls(int oldVersion, int newVersion);

    String getCreateSql();

    String getTableName();
}

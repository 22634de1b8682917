/*
 * Singleton helper for the SDK's database file, built from a fixed list of base tables plus
 * optional extra tables and a version that configure can raise. getInstance fixes the constructor
 * version at first use. getTables and getVersion read the static fields on each call, so a later
 * configure still takes effect when BaseDatabaseHelper.onOpen reconciles versions.
 */
package com.tencent.downloadsdk.database;

import android.content.Context;

import com.tencent.downloadsdk.database2.DownloadSettingTable;
import com.tencent.downloadsdk.database2.DownloadTaskTable;
import com.tencent.downloadsdk.database2.GlobalKvTable;
import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.database2.TaskSpeedTable;

import java.util.ArrayList;
import java.util.Arrays;

public final class SdkDatabase extends BaseDatabaseHelper {

    private static int dbVersion = 2;

    private static Class<?>[] baseTables = new Class<?>[]{
            GlobalKvTable.class,
            SegFileTable.class,
            TaskSpeedTable.class,
            DownloadSettingTable.class,
            DownloadTaskTable.class,
    };

    private static Class<?>[] extraTables;

    protected static BaseDatabaseHelper instance = null;

    private SdkDatabase(Context context, String name, int version) {
        super(context, name, version);
    }

    public static synchronized BaseDatabaseHelper getInstance(Context context) {
        if(instance == null) {
            instance = new SdkDatabase(context, "tmassistant_sdk.db", dbVersion);
        }
        return instance;
    }

    public static void configure(int version, Class<?>[] tables) {
        // The version is only ever raised: configure(1, t) while dbVersion is 2 keeps 2, but still
        // replaces the extra tables.
        if (version > dbVersion) {
            dbVersion = version;
        }
        extraTables = tables;
    }

    @Override
    public final Class<?>[] getTables() {
        Class<?>[] classes;
        if (extraTables == null || extraTables.length <= 0) {
            classes = baseTables;
        } else {
            // Base tables come first, then the extras in their given order; a new array is built
            // on each call.
            ArrayList<Class<?>> tables = new ArrayList<>(Arrays.asList(baseTables));
            tables.addAll(Arrays.asList(extraTables));
            classes = tables.toArray(new Class<?>[]{});
        }
        return classes;
    }

    @Override public final int getVersion() {
        return dbVersion;
    }
}

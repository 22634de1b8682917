/*
 * Provides a lazily created singleton database helper for "tmassistant_sdk.db" at schema version
 * 2. The helper is built on a base helper class from the download SDK. It supplies that base with
 * its version and its six table classes: five download tables and the media table. getTables logs
 * how many tables it returns each time it is asked.
 */
package com.tencent.ar.museum.model.database;

import android.content.Context;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.model.database2.ArMuseumMediaTable;
import com.tencent.downloadsdk.database.BaseDatabaseHelper;
import com.tencent.downloadsdk.database2.DownloadSettingTable;
import com.tencent.downloadsdk.database2.DownloadTaskTable;
import com.tencent.downloadsdk.database2.GlobalKvTable;
import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.database2.TaskSpeedTable;

/**
 * 应用宝SDK的数据库
 */
public final class TmAssistantDbHelper extends BaseDatabaseHelper {

    /**
     * 数据库版本
     */
    private static int VERSION = 2;

    /**
     * 数据库Open Helper实例
     */
    protected static BaseDatabaseHelper instance = null;

    /**
     * 要处理的一堆表
     */
    private static Class<?>[] TABLES =
            new Class<?>[] {
              GlobalKvTable.class,
              SegFileTable.class,
              TaskSpeedTable.class,
              DownloadSettingTable.class,
              DownloadTaskTable.class,
              ArMuseumMediaTable.class};

    /**
     * 私有的构造器
     * 
     * @param context Context对象
     * @param name 数据库名
     * @param version 数据库版本
     */
    private TmAssistantDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * 获取数据库Open Helper实例
     * 
     * @param context Context对象
     * @return 数据库Open Helper实例
     */
    public synchronized static BaseDatabaseHelper getInstance(Context context) {
        // Lazy creation under the class lock. The name and VERSION are fixed here, so every caller
        // shares one helper for the same file.
        if (instance == null) {
            instance = new TmAssistantDbHelper(context, "tmassistant_sdk.db", VERSION);
        }
        return instance;
    }

    @Override
    public Class<?>[] getTables() {
        // With the six classes in TABLES this logs "getTables 6".
        Logger.log("ArSDKDBHelper", "getTables " + TABLES.length);
        return TABLES;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

}

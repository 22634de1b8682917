package com.tencent.ar.museum.model.database2;

import android.database.sqlite.SQLiteDatabase;

/**
 * 所有数据库表的对象的接口
 */
public interface DbTable {
  /**
   * 获得此表的表名
   * 
   * @return 表名
   */
  public String getTableName();

  /**
   * 获得此表的建表SQL
   * 
   * @return 建表SQL
   */
  public String getCreateSql();

  /**
   * 表格升级
   * 
   * @param oldVersion 老版本版本号
   * @param newVersion 新版本版本号
   * @param db SQLiteDatabase对象
   */
  public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db);

  /**
   * 额外的表格升级的SQL语句
   * 
   * @param oldVersion 老版本版本号
   * @param newVersion 新版本版本号
   * @return 额外的表格升级的SQL语句列表
   */
  public String[] getUpgradeSqls(int oldVersion, int newVersion);
}

/*
 * Refreshes a package that is already tracked. It re-reads the package info, replaces the map
 * entry and notifies live listeners with code 3. It then rewrites the stored row's columns in
 * local_appinfo. Unlike the added-package task, it updates an existing row instead of inserting
 * one, and it leaves the cache untouched.
 */
package com.tencent.ar.museum.component.localapp;

import android.content.ContentValues;

import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;
import com.tencent.ar.museum.util.ApkUtils;

import java.lang.ref.WeakReference;

public final class ApkDbUpdateTask implements Runnable {
    final LocalApkManager manager;
    final String packageName;
    final boolean flag;

    public ApkDbUpdateTask(LocalApkManager manager, String packageName, boolean flag) {
        this.manager = manager;
        this.packageName = packageName;
        this.flag = flag;
    }

    @Override
    public final void run() {
        LocalApkInfo appInfo = ApkUtils.getLocalApkInfo(this.packageName);
        if (appInfo != null) {
            // put overwrites the previous info for the same package name, so the map keeps one
            // entry per package.
            this.manager.apkInfos.put(appInfo.packageName, appInfo);
            for (WeakReference<ApkListener> wrl : this.manager.listeners) {
                ApkListener listener = wrl.get();
                if (listener != null) {
                    listener.onApkChecked(appInfo, 3);
                }
            }
            // Keys must match the local_appinfo column names. packagename is not among them
            // because it is the lookup key in the where clause.
            ContentValues values = new ContentValues();
            values.put("appname", appInfo.appName);
            values.put("versioncode", Integer.valueOf(appInfo.versionCode));
            values.put("versionname", appInfo.versionName);
            values.put("appsize", Long.valueOf(appInfo.occupySize));
            values.put("installtime", Long.valueOf(appInfo.installDate));
            values.put("filepath", appInfo.localFilePath);
            values.put("sortkey", appInfo.sortKey);
            values.put("iconRes", Integer.valueOf(appInfo.appIconRes));
            values.put("launchCount", Integer.valueOf(appInfo.launchCount));
            values.put("flags", Integer.valueOf(appInfo.flags));
            values.put("signature", appInfo.signature);
            values.put("manifest_md5", appInfo.manifestMd5);
            values.put("lastLaunchTime", Long.valueOf(appInfo.lastLaunchTime));
            values.put("dataUsage", Long.valueOf(appInfo.dataUsage));
            values.put("batteryUsage", Long.valueOf(appInfo.batteryUsage));
            // installLocation is a byte, so it is stored through the Byte overload of
            // ContentValues.put.
            values.put("installeLocation", Byte.valueOf(appInfo.installLocation));
            values.put("uid", Integer.valueOf(appInfo.uid));
            values.put("grayVersionCode", Integer.valueOf(appInfo.grayVersionCode));
            // Only rows whose installed column equals "1" are changed. If no such row exists,
            // update changes zero rows and no row is created.
            LocalAppInfoTable.getDatabaseManager().getWritableDb().update("local_appinfo", values, "packagename=? and installed=?", new String[]{appInfo.packageName, Long.toString(1L)});
        }
    }
}

/*
 * Full background rescan scheduled by scanApks. The scanner result replaces the map contents,
 * loaded is set, and a LaunchTimeUpdateTask is queued. When the scanner reports changes, the whole
 * list is written to the database and the sort info. scanning is cleared at the end on both the
 * success and the null-result branch.
 */
package com.tencent.ar.museum.component.localapp;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;
import com.tencent.ar.museum.util.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HeavyLoadTask implements Runnable {
    final LocalApkManager manager;

    HeavyLoadTask(LocalApkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.log("AppUpdateEngine", "***** startHeavyLoad启动扫描");
        // The live map is passed in with false, whereas scanApks's quick pass passes true.
        Map<String, LocalApkInfo> packages = this.manager.scanner.scanPackages(this.manager.apkInfos, false);
        if (packages != null) {
            // clear and putAll are two separate calls on the synchronized map rather than one
            // swap.
            this.manager.apkInfos.clear();
            this.manager.apkInfos.putAll(packages);
            // From here on, addListener returns right after registering, and scanApks returns at
            // once.
            LocalApkManager.loaded = true;
            TaskExecutor.getInstance().execute(new LaunchTimeUpdateTask(this.manager));
            Logger.log("AppUpdateEngine", "***** startHeavyLoad启动扫描成功");
            this.manager.copyApkInfos();
            for (WeakReference<ApkListener> wrl : this.manager.listeners) {
                ApkListener listener = wrl.get();
                if (listener != null) {
                    List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(manager.apkInfos.values());
                }
            }
            // changed is read from the same scanner right after scanPackages, so the database is
            // rewritten only when that scan set it.
            if (this.manager.scanner.changed) {
                // The copy gives the database writes a fixed list instead of the live synchronized
                // map.
                List<LocalApkInfo> updateList = new ArrayList<LocalApkInfo>(manager.apkInfos.values());
                manager.db.replaceAppInfoList(updateList);
                LocalAppInfoTable.updateSortInfoList(updateList);
            }
        } else {
            // A null scan result still counts as loaded, so no later addListener call schedules
            // another scan.
            LocalApkManager.loaded = true;
            for (WeakReference<ApkListener> wrl : this.manager.listeners) {
                ApkListener listener = wrl.get();
                if (listener != null) {
                }
            }
        }
        LocalApkManager.scanning = false;
    }
}

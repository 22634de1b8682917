/*
 * Handles removal of a package. It takes the entry out of the shared map, notifies live listeners
 * with code 2, deletes the package's database rows and marks selection state 2 in the cache when
 * the cache exists.
 */
package com.tencent.ar.museum.component.localapp;

import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;

import java.lang.ref.WeakReference;

public final class ApkRemovedTask implements Runnable {
    final LocalApkManager manager;
    final String packageName;
    final boolean flag;

    public ApkRemovedTask(LocalApkManager manager, String packageName, boolean flag) {
        this.manager = manager;
        this.packageName = packageName;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // remove returns the old info, which supplies the package name and unique key for the
        // remaining steps.
        LocalApkInfo appInfo = this.manager.apkInfos.remove(this.packageName);
        // the package was never tracked, nothing to remove
        if (appInfo == null) {
            return;
        }
        for (WeakReference<ApkListener> wrl : this.manager.listeners) {
            ApkListener listener = wrl.get();
            if (listener != null) {
                listener.onApkChecked(appInfo, 2);
            }
        }
        // The where clause has no installed filter, so every local_appinfo row with this package
        // name is deleted.
        LocalAppInfoTable.getDatabaseManager().getWritableDb().delete("local_appinfo", "packagename=?", new String[]{appInfo.packageName});
        if (this.manager.cache != null) {
            this.manager.cache.updateSelection(appInfo.getUniqueKey(), 2);
        }
    }
}

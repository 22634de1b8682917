/*
 * Handles a newly installed package on a worker thread. It reads the package info through ApkUtils
 * and stores it in the manager's shared apkInfos map. It then notifies each live listener with
 * code 1, inserts the info into the database and marks selection state 1 in the cache when the
 * cache exists. If the info cannot be read, nothing changes.
 */
package com.tencent.ar.museum.component.localapp;

import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.util.ApkUtils;

import java.lang.ref.WeakReference;

public final class ApkAddedTask implements Runnable {
    final LocalApkManager manager;
    final String packageName;
    final boolean flag;

    public ApkAddedTask(LocalApkManager manager, String packageName, boolean flag) {
        this.manager = manager;
        this.packageName = packageName;
        this.flag = flag;
    }

    @Override
    public final void run() {
        LocalApkInfo appInfo = ApkUtils.getLocalApkInfo(this.packageName);
        if (appInfo != null) {
            // The key is the package name reported in the info, and any earlier entry for that
            // package is replaced.
            this.manager.apkInfos.put(appInfo.packageName, appInfo);
            for (WeakReference<ApkListener> wrl : this.manager.listeners) {
                ApkListener listener = wrl.get();
                if (listener != null) {
                    // A listener that has been garbage collected leaves a cleared reference, which
                    // is skipped here; addListener drains such references later.
                    listener.onApkChecked(appInfo, 1);
                }
            }
            this.manager.db.insertAppInfo(appInfo);
            // cache stays null until initCache has run, so the selection update is skipped before
            // then.
            if (this.manager.cache != null) {
                this.manager.cache.updateSelection(appInfo.getUniqueKey(), 1);
            }
        }
    }
}

/*
 * Queued by HeavyLoadTask after a successful scan. It waits half a second, turns a lastLaunchTime
 * of -1 into 0 for each tracked app, and creates the manager's database table if none exists yet.
 * copyInfos is final and the only constructor sets it to false.
 */
package com.tencent.ar.museum.component.localapp;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class LaunchTimeUpdateTask implements Runnable {
    final boolean copyInfos;
    final LocalApkManager manager;

    LaunchTimeUpdateTask(LocalApkManager manager) {
        this.manager = manager;
        this.copyInfos = false;
    }

    @Override
    public final void run() {
        Logger.d("TT", "updateAppLauncherTime");
        try {
            // Being interrupted only prints the stack trace; the task goes on without the full
            // delay.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d("TT", "updateAppLauncherTime1");
        for (LocalApkInfo appInfo : manager.apkInfos.values()) {
            // Only -1 is changed. Any other value, including 0, is left as it is.
            if (appInfo.lastLaunchTime == -1) {
                appInfo.lastLaunchTime = 0;
            }
        }
        // This is the same lazy creation that scanApks and addListener's setup use.
        if (this.manager.db == null) {
            ARApplication.getInstance();
            this.manager.db = new LocalAppInfoTable((byte) 0);
        }
        Logger.d("TT", "updateAppLauncherTime2");
        if (this.copyInfos) {
            for (WeakReference<ApkListener> wrl : this.manager.listeners) {
                ApkListener listener = wrl.get();
                if (listener != null) {
                    List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(manager.apkInfos.values());
                }
            }
        }
    }
}

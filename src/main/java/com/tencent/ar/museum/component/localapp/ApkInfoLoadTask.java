/*
 * Builds a LocalApkInfo for one installed package directly from PackageManager and passes it to a
 * callback; findApkInfoByPackageName runs it on the executor. It fills version, source path,
 * flags, storage location, icon, label and the APK file's modification time, plus an MD5 hex of
 * the package's last signature. Any throwable on the way, including an unknown package, ends in
 * onApkFound(null).
 */
package com.tencent.ar.museum.component.localapp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.localapp.callback.ApkCallback;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.util.Md5;

import java.io.File;

public final class ApkInfoLoadTask implements Runnable {
    final LocalApkManager manager;
    final String packageName;
    final ApkCallback callback;

    public ApkInfoLoadTask(LocalApkManager manager, String packageName, ApkCallback callback) {
        this.manager = manager;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            PackageManager pm = ARApplication.getInstance().getPackageManager();
            // GET_SIGNATURES makes packageInfo.signatures available. An unknown package makes
            // getPackageInfo throw NameNotFoundException, which reaches the catch block.
            PackageInfo packageInfo = pm.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                LocalApkInfo appInfo = new LocalApkInfo();
                appInfo.packageName = packageInfo.packageName;
                // A package without a versionName gets an empty string rather than null.
                appInfo.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                appInfo.localFilePath = applicationInfo.sourceDir;
                // Up to API 7 FLAG_EXTERNAL_STORAGE is not checked, and a source path under external
                // storage is what counts as external.
                appInfo.flags = applicationInfo.flags;
                // 1: internal storage, 2: external storage
                appInfo.installLocation = (byte) ((Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0
                        : !appInfo.localFilePath.startsWith(Environment.getExternalStorageDirectory().getPath())) ? 1 : 2);
                // This is the icon's resource id inside the package, not a loaded drawable.
                appInfo.appIconRes = applicationInfo.icon;
                appInfo.appName = applicationInfo.loadLabel(pm).toString().trim();
                // The size is not computed here and stays 0 in the info handed to the callback.
                appInfo.occupySize = 0;
                // File.lastModified returns 0 when the file is missing or unreadable, so
                // installDate is 0 in that case.
                appInfo.installDate = new File(appInfo.localFilePath).lastModified();
                // With an empty signature array, signature keeps its default value. Otherwise the
                // last entry is hashed, e.g. three signatures means index 2.
                if (packageInfo.signatures.length > 0) {
                    appInfo.signature = Md5.md5Hex(packageInfo.signatures[packageInfo.signatures.length - 1].toCharsString());
                }
                this.callback.onApkFound(appInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Callers must accept null as the failure result.
            this.callback.onApkFound(null);
        }
    }
}

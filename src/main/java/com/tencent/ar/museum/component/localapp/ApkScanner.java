/*
 * Builds a map from package name to LocalApkInfo for every package the PackageManager reports. An
 * entry from the previous map is reused when its APK file's lastModified still equals the stored
 * installDate; otherwise a fresh entry is built. Reused entries only get flags and occupySize
 * refreshed. Fresh ones are filled from PackageInfo and ApplicationInfo, keep the earlier
 * lastLaunchTime, and can get a signature digest. The changed field is reset at the start of each
 * scanPackages call and reports whether anything was rebuilt or the package count moved.
 */
package com.tencent.ar.museum.component.localapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.util.Md5;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkScanner {
    public static final String TAG = ApkScanner.class.getSimpleName();

    private Context context;
    /**
     * Package-private so other classes in this package can read the outcome of the last
     * scanPackages call; it is a plain field with no volatile or locking.
     */
    boolean changed;

    protected ApkScanner() {
        this.changed = false;
        this.context = ARApplication.getInstance();
    }

    /**
     * Returns File.length(), falling back to the stream's available() when length reports zero or
     * less. If opening the stream fails, the fallback is skipped and the non-positive length is
     * returned, so a missing file counts as 0.
     */
    private static long getFileSize(File apkFile) {
        long size = apkFile.length();
        if(size <= 0){
            FileInputStream fis = null;
            try{
                fis = new FileInputStream(apkFile);
                size = fis.available();
            } catch(Exception ignore){
            } finally {
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        return size;
    }

    public final Map<String, LocalApkInfo> scanPackages(Map<String, LocalApkInfo> oldPackages, boolean skipSignature) {
        this.changed = false;
        // A null previous map is treated as empty, so every package is rebuilt and changed becomes
        // true as soon as one package is found.
        if (oldPackages == null) {
            oldPackages = new HashMap<String, LocalApkInfo>();
        }

        PackageManager manager = context.getPackageManager();
        Map<String, LocalApkInfo> newPackages = new HashMap<String, LocalApkInfo>();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        Map<String, LocalApkInfo> nextPackages = null;
        if (packages == null) {
            nextPackages = null;
        } else {
            for (PackageInfo packageInfo : packages) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                LocalApkInfo apkInfo = oldPackages.get(packageInfo.packageName);
                File apkFile = new File(appInfo.sourceDir);
                // An entry is reused only when the APK's modification time equals the installDate
                // stored when the entry was built; a changed timestamp forces a full rebuild.
                if (apkInfo != null && apkInfo.installDate == apkFile.lastModified()) {
                    newPackages.put(apkInfo.packageName, apkInfo);
                    apkInfo.flags = appInfo.flags;
                    if (ApkUtils.isSystemApp(appInfo.flags)) {
                        // String.replace swaps every ".apk" in the path, e.g. /system/app/Foo.apk
                        // becomes /system/app/Foo.odex. For system apps the size is the APK plus
                        // this odex; other apps report 0.
                        String oDexFilePath = appInfo.sourceDir.replace(".apk", ".odex");
                        File oDexFile = new File(oDexFilePath);
                        apkInfo.occupySize = getFileSize(apkFile)
                                + getFileSize(oDexFile);
                    } else {
                        apkInfo.occupySize = 0;
                    }
                } else {
                    this.changed = true;
                    apkInfo = new LocalApkInfo();
                    apkInfo.packageName = packageInfo.packageName;
                    apkInfo.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
                    apkInfo.versionCode = packageInfo.versionCode;
                    apkInfo.localFilePath = appInfo.sourceDir;
                    apkInfo.flags = appInfo.flags;
                    apkInfo.uid = appInfo.uid;
                    apkInfo.appName = appInfo.loadLabel(manager).toString().trim();
                    apkInfo.appIconRes = appInfo.icon;
                    if (ApkUtils.isSystemApp(appInfo.flags)) {
                        String oDexFilePath = appInfo.sourceDir.replace(".apk", ".odex");
                        File oDexFile = new File(oDexFilePath);
                        apkInfo.occupySize = getFileSize(apkFile) + getFileSize(oDexFile);
                    } else {
                        apkInfo.occupySize = 0;
                    }

                    // An old entry exists here only when its installDate did not match, so its
                    // launch history is carried over instead of being lost on rebuild; a stored -1
                    // is then normalised to 0.
                    if (oldPackages.get(packageInfo.packageName) != null) {
                        apkInfo.lastLaunchTime = oldPackages.get(packageInfo.packageName).lastLaunchTime;
                    }

                    if (apkInfo.lastLaunchTime == -1L) {
                        apkInfo.lastLaunchTime = 0L;
                    }

                    if (!skipSignature) {
                        try {
                            // installDate and signature are set only inside this branch, so with
                            // skipSignature true a rebuilt entry keeps their default values.
                            apkInfo.installDate = apkFile.lastModified();
                            PackageInfo pi = manager.getPackageInfo(apkInfo.packageName, PackageManager.GET_SIGNATURES);
                            if (pi.signatures.length > 0) {
                                Signature[] signs = pi.signatures;
                                // The digest is the MD5 hex of the last certificate in the array,
                                // taken from its character-string form.
                                apkInfo.signature = Md5.md5Hex(
                                        signs[signs.length - 1].toCharsString());
                            }
                        } catch (NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    newPackages.put(apkInfo.packageName, apkInfo);
                    Thread.yield();
                }
            }
            // Reused entries never set changed, so this size check is what detects removed
            // packages: 10 old entries and 9 installed packages, all reused, still give changed =
            // true.
            if (newPackages.size() != oldPackages.size()) {
                this.changed = true;
            }

            nextPackages = newPackages;
        }

        // Returns null rather than an empty map when getInstalledPackages gives null.
        return nextPackages;
    }
}

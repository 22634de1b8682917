/*
 * Holds one process-wide map of installed-app info keyed by package name, together with weakly
 * held listeners. When not yet loaded and no scan is running, addListener schedules a setup on the
 * executor that registers a package-change receiver, opens the database table, runs scanApks,
 * creates the cache and starts a system-app scan. scanApks seeds the map from the database,
 * quick-scans if it is still empty, then hands off to HeavyLoadTask. The package tasks in this
 * package change the same map, listeners, database and cache, and the static flags coordinate them
 * across threads. Two static methods search downloaded APK files by name.
 */
package com.tencent.ar.museum.component.localapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.callback.ApkCallback;
import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.callback.ApkSource;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.component.localapp.scanner.DefaultApkScanner;
import com.tencent.ar.museum.component.localapp.scanner.ScanTask;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;
import com.tencent.ar.museum.ui.receiver.PackageChangeReceiver;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.TaskExecutor;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LocalApkManager {
    /**
     * Created lazily by getInstance.
     */
    private static LocalApkManager instance;
    /**
     * Set by scanApks and cleared at the end of HeavyLoadTask.
     */
    static volatile boolean scanning = false;
    /**
     * Makes the database seeding in scanApks happen only on the first call that gets past its
     * early return.
     */
    private static volatile boolean firstLoad = true;
    /**
     * Set by HeavyLoadTask whether or not the scan returned a result. Once true, scanApks returns
     * at once and addListener stops scheduling setup.
     */
    static volatile boolean loaded = false;
    /**
     * Checked and set inside the executor task that addListener schedules.
     */
    static volatile boolean receiverRegistered = false;
    Context context;
    public LocalAppInfoTable db;
    public LocalAppManager cache;
    /**
     * Each WeakReference made in addListener is registered with this queue. When its listener is
     * collected, the reference appears here and is dropped from listeners on the next addListener
     * call.
     */
    private ReferenceQueue<ApkListener> refQueue = new ReferenceQueue<ApkListener>();
    /**
     * Weak references keep registration from holding listeners alive. The concurrent queue lets
     * worker tasks iterate while other threads add or remove entries.
     */
    ConcurrentLinkedQueue<WeakReference<ApkListener>> listeners = new ConcurrentLinkedQueue<WeakReference<ApkListener>>();
    /**
     * Worker tasks, the size observer and callers all read and write this map, hence the
     * synchronized wrapper.
     */
    public Map<String, LocalApkInfo> apkInfos = Collections.synchronizedMap(new HashMap<String, LocalApkInfo>());
    /**
     * Filled from database rows whose appId is greater than 0.
     */
    private Map<Long, String> idToPackage = new HashMap<Long, String>();
    /**
     * Binder callback stub that receives package size statistics.
     */
    private PackageSizeObserver sizeObserver = new PackageSizeObserver();
    PackageChangeReceiver packageReceiver = new PackageChangeReceiver();
    /**
     * Anonymous subclass of EmptyApkSource, registered with each new cache in initCache.
     */
    private ApkSource cacheListener = new ApkSource.EmptyApkSource() {
    };
    /**
     * HeavyLoadTask reads this scanner's changed flag after each scan.
     */
    ApkScanner scanner = new ApkScanner();

    private LocalApkManager() {
    }

    /**
     * Synchronized, so concurrent first calls still end with a single instance.
     */
    public static synchronized LocalApkManager getInstance() {
        if (instance == null) {
            instance = new LocalApkManager();
        }
        return instance;
    }

    /**
     * Lists .apk and .APK files in the APK directory, keeps paths that contain the package name
     * ignoring case, parses each one and collects those whose declared package equals the name
     * exactly. It returns null for an empty name or when no files were listed, and an empty list
     * when files exist but none match. Example: "com.a.b" matches the path ".../COM.A.B_12.apk",
     * which is kept only if the archive declares com.a.b.
     */
    public static List<LocalApkInfo> findApksByName(String packageName) {
        List result = null;

        if (!TextUtils.isEmpty(packageName)) {
            List found = new ArrayList();

            String staticDir = FileUtil.getApkDirectory();
            String dynamicDir = FileUtil.getApkDirectory();

            Logger.log("SelfUpdate", "getLocalApkInfoByFileName" + " packageName=" + packageName + ",pathDynamic=" + staticDir);

            List<String> apkNameList = null;

            // A listing failure is swallowed and leaves apkNameList null, so the method returns
            // null.
            try {
                apkNameList = FileUtil.listFilesWithSuffix(dynamicDir, Arrays.asList(new String[]{"apk", "APK"}));

                // Both paths come from the same call, so the second listing happens only if the
                // two calls return different strings.
                if (!dynamicDir.equals(staticDir)) {
                    List<String> apkNameList2 = FileUtil.listFilesWithSuffix(staticDir, Arrays.asList(new String[]{"apk", "APK"}));
                    apkNameList.addAll(apkNameList2);
                }
            } catch (Throwable e) {
            }

            if (apkNameList != null && apkNameList.size() > 0) {
                for (String fullPath : apkNameList) {
                    if (!TextUtils.isEmpty(fullPath)) {
                        // Both sides are lowercased, so the file name matches in any case.
                        if (fullPath.toLowerCase().contains(packageName.toLowerCase())) {
                            LocalApkInfo localApkInfo = ApkUtils.parseApkArchiveInfo(fullPath);
                            Logger.log("SelfUpdate", "getLocalApkInfoByFileName" + " packageName=" + packageName + ",localApkInfo=" + localApkInfo + ",fullPath=" + fullPath);

                            if ((localApkInfo != null) && packageName.equals(localApkInfo.packageName)) {
                                Logger.log("SelfUpdate", "getLocalApkInfoByFileName localApkInfo=" + localApkInfo);

                                found.add(localApkInfo);
                            }
                        }
                    }
                }
                result = found;
            }
        }

        return result;
    }

    /**
     * Looks for a downloaded APK of one version by its expected file name and returns the first
     * whose parsed package equals packageName, else null. Example: com.a.b with versionCode 12 and
     * gray 0 looks for com.a.b_12.apk or com.a.b_12_2.apk. With gray 3 it looks for
     * com.a.b_12_3.apk or com.a.b_12_3_2.apk.
     */
    public static LocalApkInfo findApkInfo(String packageName, int versionCode, int grayVersionCode) {
        LocalApkInfo res = null;

        if (!TextUtils.isEmpty(packageName)) {
            String staticDir = FileUtil.getApkDirectory();
            String dynamicDir = FileUtil.getApkDirectory();

            Logger.log("SelfUpdate", "getLocalApkInfoByFileName" + " packageName=" + packageName + ",versionCode=" + versionCode + ",pathDynamic=" + staticDir);

            List<String> apkNameList = null;

            try {
                apkNameList = FileUtil.listFilesWithSuffix(dynamicDir, Arrays.asList(new String[]{"apk", "APK"}));

                if (!dynamicDir.equals(staticDir)) {
                    List<String> apkNameList2 = FileUtil.listFilesWithSuffix(staticDir, Arrays.asList(new String[]{"apk", "APK"}));
                    apkNameList.addAll(apkNameList2);
                }
            } catch (Throwable e) {
            }

            if (apkNameList != null && apkNameList.size() > 0) {
                String saveName1;
                String saveName2;

                if (grayVersionCode > 0) {
                    saveName1 = packageName + "_" + versionCode + "_" + grayVersionCode + ".apk";
                    saveName2 = packageName + "_" + versionCode + "_" + grayVersionCode + "_2.apk";
                } else {
                    saveName1 = packageName + "_" + versionCode + ".apk";
                    saveName2 = packageName + "_" + versionCode + "_2.apk";
                }

                for (String fullPath : apkNameList) {
                    if (!TextUtils.isEmpty(fullPath)) {
                        String fullPathTemp = fullPath.toLowerCase();
                        // contains matches the name anywhere in the path, ignoring case. The
                        // parsed version code is not compared; only the package name is checked.
                        if (fullPathTemp.contains(saveName1.toLowerCase()) || fullPathTemp.contains(saveName2.toLowerCase())) {
                            LocalApkInfo localApkInfo = ApkUtils.parseApkArchiveInfo(fullPath);
                            Logger.log("SelfUpdate", "getLocalApkInfoByFileName" + " saveName=" + saveName1 + ",localApkInfo=" + localApkInfo + ",fullPath=" + fullPath);

                            if ((localApkInfo != null) && packageName.equals(localApkInfo.packageName)) {
                                Logger.log("SelfUpdate", "getLocalApkInfoByFileName localApkInfo=" + localApkInfo);

                                return localApkInfo;
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Receives package size statistics and updates only packages already in the map. occupySize is
     * code plus data size; for example, 10 MB of code and 2 MB of data gives 12 MB.
     */
    final class PackageSizeObserver extends IPackageStatsObserver.Stub {
        @Override
        public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            LocalApkInfo appInfo = LocalApkManager.this.apkInfos.get(pStats.packageName);
            if (appInfo != null) {
                appInfo.occupySize = pStats.codeSize + pStats.dataSize;
                for (WeakReference<ApkListener> wrl : LocalApkManager.this.listeners) {
                    ApkListener listener = wrl.get();
                    if (listener != null) {
                    }
                }
            }
        }
    }

    /**
     * Returns null until initCache has created the cache; after that the lookup goes to
     * LocalAppManager.findApk.
     */
    public final LocalApkInfo queryApkInfo(String packageName, int versionCode, int grayVersionCode) {
        if (this.cache == null) {
            return null;
        }
        return this.cache.findApk(packageName, versionCode, grayVersionCode);
    }

    /**
     * Drops references to collected listeners and adds the listener once, compared by identity. It
     * then returns if loading is done, or schedules the one-time setup if no scan is running. A
     * null listener is ignored.
     */
    public final void addListener(ApkListener listener) {
        if (listener != null) {
            WeakReference<ApkListener> old;
            // poll returns only references whose listener has been collected, so removing them
            // keeps the queue from growing.
            while ((old = (WeakReference<ApkListener>) this.refQueue.poll()) != null) {
                this.listeners.remove(old);
            }
            boolean needAdd = true;
            Iterator<WeakReference<ApkListener>> itor = this.listeners.iterator();
            while (itor.hasNext()) {
                final WeakReference<ApkListener> wrl = itor.next();
                ApkListener existlistener = wrl.get();
                // The comparison is by identity, so two distinct but equal listener objects are
                // both added.
                if (existlistener == listener) {
                    needAdd = false;
                    break;
                }
            }
            if (needAdd) {
                WeakReference<ApkListener> wrl = new WeakReference<ApkListener>(listener, this.refQueue);
                this.listeners.add(wrl);
            }
            if (loaded) {
                List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(this.apkInfos.values());
                snapshot = new ArrayList<LocalApkInfo>(this.apkInfos.values());
                return;
            } else if (!scanning) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        LocalApkManager manager = LocalApkManager.getInstance();
                        ARApplication app = ARApplication.getInstance();
                        // Only a task that finds the flag false performs setup; any later
                        // scheduled task skips the whole block.
                        if (!receiverRegistered) {
                            receiverRegistered = true;
                            manager.context = app;
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
                            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                            intentFilter.addDataScheme("package");
                            // The receiver is registered on the application object kept in
                            // manager.context, not on the caller's context.
                            manager.context.registerReceiver(manager.packageReceiver, intentFilter);
                            ARApplication.getInstance();
                            // The table is created here before scanApks runs, so scanApks does not
                            // need to create it.
                            manager.db = new LocalAppInfoTable((byte) 0);
                            // scanApks checks scanning and loaded again itself.
                            if (!scanning) {
                                manager.scanApks();
                            }
                            // initCache runs only after scanApks returns. scanApks does its quick
                            // pass on this thread and only queues the heavy scan, so cache is
                            // still null during that quick pass.
                            manager.initCache();
                            DefaultApkScanner apkScanner = manager.cache.systemApps;
                            // The system scanner's own flag keeps a second ScanTask from starting
                            // while one is pending.
                            if (!(apkScanner.scanning)) {
                                apkScanner.scanning = true;
                                TaskExecutor.getInstance().execute(new ScanTask(apkScanner));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the installed package on the executor and hands the result, or null, to callback.
     */
    public final void findApkInfoByPackageName(String packageName, ApkCallback callback) {
        TaskExecutor.getInstance().execute(new ApkInfoLoadTask(this, packageName, callback));
    }

    /**
     * Keys are package names; the result is null for an untracked package.
     */
    public final LocalApkInfo getApkInfo(String key) {
        Logger.log("TT", "getLocalApkInfo:" + apkInfos.size());
        return apkInfos.get(key);
    }

    /**
     * Each call replaces any existing cache with a new LocalAppManager and registers cacheListener
     * on it.
     */
    public final void initCache() {
        this.cache = new LocalAppManager();
        this.cache.register(this.cacheListener);
    }

    /**
     * Runs on the caller's thread and returns at once if a scan is running or loading has
     * finished. The first time through, it seeds the map from the database. If the map is still
     * empty, it quick-scans with true, and then it always queues HeavyLoadTask.
     */
    final void scanApks() {
        if (scanning || loaded) {
            return;
        }
        // Set before any work, so a call arriving in the meantime returns early; HeavyLoadTask
        // clears it.
        scanning = true;
        if (firstLoad) {
            if (this.db == null) {
                ARApplication.getInstance();
                this.db = new LocalAppInfoTable((byte) 0);
            }
            // When two rows share a package name, the later row's info stays in the map.
            List<LocalApkInfo> installedApkList = LocalAppInfoTable.loadInstalledApps();
            if (!installedApkList.isEmpty()) {
                for (LocalApkInfo appInfo : installedApkList) {
                    if (apkInfos != null) {
                        this.apkInfos.put(appInfo.packageName, appInfo);
                    }

                    if (appInfo.appId > 0) {
                        idToPackage.put(appInfo.appId, appInfo.packageName);
                    }
                }
            }
            firstLoad = false;
        }
        // The quick scan runs only when the database supplied nothing, so the map is filled before
        // the heavy scan finishes.
        if (this.apkInfos != null && this.apkInfos.size() == 0) {
            Map<String, LocalApkInfo> packages = this.scanner.scanPackages(this.apkInfos, true);
            this.apkInfos.clear();
            this.apkInfos.putAll(packages);
            copyApkInfos();
        }
        TaskExecutor.getInstance().execute(new HeavyLoadTask(this));
    }

    final void copyApkInfos() {
        for (WeakReference<ApkListener> wrl : this.listeners) {
            ApkListener listener = wrl.get();
            if (listener != null) {
                new ArrayList<LocalApkInfo>(apkInfos.values());
            }
        }
    }
}

/*
 * Keeps one synchronized list of LocalApkInfo entries fed by two scanners, systemApps and
 * userApps, which both report through a single ApkScanCallback. Each accepted entry is also added
 * to a LocalApkProcessor that groups entries into lists keyed by type. Listeners from BaseModel
 * are notified through postCallback in three cases: during scanning whenever the list size is a
 * multiple of four, after both scanners finish, and at the end of each updateSelection. findApk
 * reads systemApps' key index. updateSelection marks entries installed, moves them between groups,
 * and removes an entry whose file has disappeared from the list, the groups, its scanner and disk.
 */
package com.tencent.ar.museum.component.localapp;

import android.text.TextUtils;

import com.tencent.ar.museum.component.localapp.callback.ApkSource;
import com.tencent.ar.museum.component.localapp.scanner.ApkScanCallback;
import com.tencent.ar.museum.component.localapp.scanner.DefaultApkScanner;
import com.tencent.ar.museum.component.localapp.scanner.EmptyApkScanner;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.model.manager.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LocalAppManager extends BaseModel<ApkSource> {
    /**
     * Holds every accepted entry, which may include several equal entries that differ in
     * localFilePath.
     */
    List<LocalApkInfo> apkList;
    /**
     * findApk reads its infosByKey index, and updateSelection removes entries with
     * isInternalDownload true from it and deletes them through DefaultApkScanner.
     */
    public DefaultApkScanner systemApps;
    /**
     * Receives removals and deletions of entries whose isInternalDownload is false.
     */
    EmptyApkScanner userApps;
    private ApkScanCallback listener;
    /**
     * Grouped view of the accepted entries keyed by type; updateSelection moves entries from group
     * 2 to group 1 when they are marked installed.
     */
    LocalApkProcessor groupedApps;

    public LocalAppManager() {
        // Each single call on the list is synchronized because both scanners report into it.
        // The check-and-add in onApkParsed and updateSelection hold its lock while iterating.
        this.apkList = Collections.synchronizedList(new ArrayList<LocalApkInfo>());

        // One callback instance serves both scanners, so completion is acted on only when neither
        // scanner's scanning flag is set.
        this.listener = new ApkScanCallback() {
            @Override
            public final void onScanDone() {
                if (LocalAppManager.this.systemApps.scanning
                        || LocalAppManager.this.userApps.scanning)
                    return;
                // Regrouping is skipped when the list is empty, but a notification is still posted
                // in both branches.
                if (!LocalAppManager.this.apkList.isEmpty()) {
                    LocalAppManager.this.groupedApps.dedupeLists();
                    LocalAppManager.this.groupedApps.rebuildLists();

                    boolean hasChanged = LocalAppManager.this.groupedApps.changed;
                    // Listeners get a copy so later adds do not show through; copying a
                    // synchronized list goes through its locked toArray, so the copy is
                    // consistent.
                    final List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(
                            LocalAppManager.this.apkList);

                    LocalAppManager.this.postCallback(new WeakCallbackList.Invoker<ApkSource>() {
                        @Override
                        public final void invoke(ApkSource callback) {
                        }
                    });

                } else {
                    boolean hasChanged = LocalAppManager.this.groupedApps.changed;
                    final List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(
                            LocalAppManager.this.apkList);

                    LocalAppManager.this.postCallback(new WeakCallbackList.Invoker<ApkSource>() {
                        @Override
                        public final void invoke(ApkSource callback) {
                        }
                    });
                }
            }

            @Override
            public final void onApkParsed(LocalApkInfo info) {
                int needsAdd = 0;
                if (info != null) {
                    synchronized (LocalAppManager.this.apkList) {
                    // For example, if the list holds an equal entry at /a, a report at /b sets
                    // needsAdd to 1 and is added. A report at /a stops the loop with 0 and is
                    // dropped.
                    if (LocalAppManager.this.apkList.contains(info)) {
                        // Add only if no equal entry already has the same file path
                        Iterator<LocalApkInfo> iterator = LocalAppManager.this.apkList.iterator();
                        while (iterator.hasNext()) {
                            LocalApkInfo item = iterator.next();
                            if (!item.equals(info)) {
                                continue;
                            }

                            if (!item.localFilePath.equals(info.localFilePath)) {
                                needsAdd = 1;
                                continue;
                            }
                            needsAdd = 0;
                            break;
                        }

                        if (needsAdd != 0) {
                            LocalAppManager.this.apkList.add(info);
                            // Entries are added to the list and the groups in the same locked
                            // step, so both see the same accepted entries.
                            LocalAppManager.this.groupedApps.addToList(info);
                        }
                    } else {
                        LocalAppManager.this.apkList.add(info);
                        LocalAppManager.this.groupedApps.addToList(info);
                    }
                    }

                    final List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(
                            LocalAppManager.this.apkList);
                    // Sent when the list reaches 4, 8, 12 entries and so on. It is also sent for
                    // any report that leaves the size on such a multiple, e.g. a dropped duplicate
                    // at size 8.
                    if (snapshot.size() != 0 && snapshot.size() % 4 == 0) {
                        LocalAppManager.this.postCallback(new WeakCallbackList.Invoker<ApkSource>() {
                            @Override
                            public final void invoke(ApkSource callback) {
                            }
                        });
                    }
                }
            }
        };

        // The listener is built before either scanner registers it.
        this.systemApps = new DefaultApkScanner();
        this.systemApps.register(this.listener);
        this.userApps = new EmptyApkScanner();
        this.userApps.register(this.listener);
        this.groupedApps = new LocalApkProcessor();
    }

    /**
     * Removes only the first entry whose localFilePath equals path. Null items are skipped. A
     * null list or empty path does nothing.
     */
    private static void removeByPath(List<LocalApkInfo> infoList, String path) {
        if(infoList == null || TextUtils.isEmpty(path)) {
            return ;
        }

        int index = -1;
        for(int i = 0; i < infoList.size(); i++) {
            LocalApkInfo item = infoList.get(i);
            if(item != null && item.localFilePath.equals(path)) {
                index = i;
                break;
            }
        }

        // index stays -1 when nothing matches, so the list is left unchanged; a failing remove is
        // printed, not thrown.
        if (index >= 0 && index < infoList.size()) {
            try {
                infoList.remove(index);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up by the key buildKey makes from name, versionCode and grayVersionCode, searching only
     * systemApps. Returns null when the entry's file no longer exists.
     */
    public final LocalApkInfo findApk(String packageName, int versionCode, int grayVersionCode) {
        com.tencent.ar.museum.component.localapp.scanner.ApkScanner scanner = systemApps;
        LocalApkInfo info = null;
        // An empty packageName returns null without building a key.
        if(TextUtils.isEmpty(packageName)) {
            info = null;
        } else {
            String key = com.tencent.ar.museum.component.localapp.scanner.ApkScanner.buildKey(packageName, versionCode, grayVersionCode);
            info = scanner.infosByKey.get(key);
        }
        return info == null || !DefaultApkScanner.fileExists(info.localFilePath) ? null : info;
    }

    /**
     * Matches entries whose getUniqueKey equals uniqueKey. flags 1 marks a match installed and
     * moves it into group 1; any other value only clears install. The last matching entry whose
     * file is missing is removed from every list and its scanner, and then deleted.
     */
    public final void updateSelection(String uniqueKey, int flags) {
        if(TextUtils.isEmpty(uniqueKey)) {
            return ;
        }

        LocalApkInfo selectApk = null;
        int unselectCount = 0;
        // Group moves also happen while apkList's lock is held, so scanner reports cannot add to
        // the list mid-loop.
        synchronized (apkList) {
        for(LocalApkInfo info : apkList) {
            if(info.getUniqueKey().equals(uniqueKey)) {
                if(flags == 1) {
                    info.install = true;
                    info.isHistory = false;
                    LocalApkProcessor processor = groupedApps;
                    if (info != null) {
                        // Group 1 is created on first use.
                        ArrayList<LocalApkInfo> installedList = processor.listsByType.get(1);
                        if (installedList == null) {
                            installedList = new ArrayList<LocalApkInfo>();
                            processor.listsByType.put(1, installedList);
                        }

                        // A unique-key match already in group 1 means the entry was moved before,
                        // so it is not inserted a second time.
                        boolean alreadyInstalled = false;
                        for (int j = 0; j < installedList.size(); j++) {
                            LocalApkInfo item = installedList.get(j);
                            if (item != null && item.getUniqueKey().equals(info.getUniqueKey())) {
                                alreadyInstalled = true;
                                break;
                            }
                        }

                        // Move the entry and later same-package entries from group 2 to the front of group 1
                        if (!alreadyInstalled) {
                            ArrayList<Integer> movedIndices = new ArrayList<Integer>();
                            ArrayList<LocalApkInfo> pendingList = processor.listsByType.get(2);
                            if (pendingList != null) {
                                // Walks group 2 from the end down to just past the entry. For
                                // example, with [A(info), B, C, D], where B and D share A's
                                // package, D then B are inserted at the front, then A, giving [A,
                                // B, D, ...]. movedIndices becomes [3, 1, 0], collected in
                                // descending order for removeIndices.
                                int index = LocalApkProcessor.indexOfPath(pendingList, info.localFilePath);
                                for (int k = pendingList.size() - 1; k > index; k--) {
                                    LocalApkInfo item = pendingList.get(k);
                                    if (item.packageName.equals(info.packageName)) {
                                        movedIndices.add(Integer.valueOf(k));
                                        installedList.add(0, item);
                                    }
                                }
                                movedIndices.add(Integer.valueOf(index));
                            }
                            installedList.add(0, info);
                            LocalApkProcessor.removeIndices(pendingList, movedIndices);
                            // An emptied group 2 is removed from the map rather than kept as an
                            // empty list.
                            if (pendingList == null || pendingList.isEmpty()) {
                                processor.listsByType.remove(Integer.valueOf(2));
                            }
                        }
                    }
                } else {
                    // Any flags value other than 1 only clears install; group membership is not
                    // changed here.
                    info.install = false;
                }

                // A matching entry whose file is missing is picked for removal
                boolean missing = info == null ? true : (info.isInternalDownload ? !DefaultApkScanner.fileExists(info.localFilePath)
                        : !EmptyApkScanner.fileExists(info.localFilePath));
                // unselectCount counts missing matches that had isSelect set, while selectApk is
                // overwritten by each later missing match.
                if(missing) {
                    if(info.isSelect) {
                        ++unselectCount;
                    }
                    selectApk = info;
                }

            }
        }
        }

        // fileSize becomes the removed entry's occupySize, or stays 0 when nothing is removed.
        long fileSize = 0L;
        if(selectApk != null) {
            fileSize += selectApk.occupySize;
            if (selectApk != null) {
                // Order of removal: the list by path, the groups, then the scanner chosen by
                // isInternalDownload, with the file deleted last.
                removeByPath(apkList, selectApk.localFilePath);
                groupedApps.removeFromLists(selectApk);
                if (selectApk.isInternalDownload) {
                    systemApps.removeInfo(selectApk);
                } else {
                    userApps.removeInfo(selectApk);
                }
            }

            if (selectApk != null) {
                if (selectApk.isInternalDownload) {
                    DefaultApkScanner.deleteApk(selectApk);
                } else {
                    EmptyApkScanner.deleteApk(selectApk);
                }
            }
        }

        // Regrouping runs on every call, even when no entry was removed.
        groupedApps.dedupeLists();
        groupedApps.rebuildLists();

        // Final copies so the anonymous Invoker can capture the count and size.
        final int OriginalCount = unselectCount;
        final long OriginalSize = fileSize;
        final List<LocalApkInfo> snapshot = new ArrayList<LocalApkInfo>(apkList);
        postCallback(new WeakCallbackList.Invoker<ApkSource>() {
            @Override
            public final void invoke(ApkSource callback) {
            }
        });
    }
}

/*
 * Sorts scanned apk records into four lists in listsByType: key 1 holds records whose install flag
 * is set, key 2 those without it, and keys 3 and 4 hold suggested deletions and suggested keeps.
 * addToList only routes a record into list 1 or 2. dedupeLists then sorts both by time and flags
 * extra copies of a package. rebuildLists rebuilds lists 3 and 4 from lists 1 and 2, using keepMap
 * as scratch space that it clears afterwards. removeFromLists takes one record out of each list
 * that holds it.
 */
package com.tencent.ar.museum.component.localapp;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalApkProcessor {
	private static final String LOG_TAG = "LocalApkProcessor";

	// keys:
	// 1: install list
	// 2: uninstall list
	// 3: suggest delete list
	// 4: suggest keep list
	//
	// values:
	// list
	Map<Integer, ArrayList<LocalApkInfo>> listsByType = Collections
			.synchronizedMap(new LinkedHashMap<Integer, ArrayList<LocalApkInfo>>());
	/**
	 * Written by dedupeByPackage for each apk it handles, so after a call it reflects only the
	 * last apk processed.
	 */
	boolean changed = false;
	ArrayList<LocalApkInfo> pendingList = new ArrayList<LocalApkInfo>();
	/**
	 * Maps package name to the apk currently chosen to keep. addToKeepMap fills it during
	 * rebuildLists, flushKeepMap copies its values into list 4, and rebuildLists then clears it.
	 */
	HashMap<String, LocalApkInfo> keepMap = new HashMap<String, LocalApkInfo>();

	/**
	 * Returns the first position whose localFilePath equals path. Returns -1 for a null list, an
	 * empty path or no match. Non-null entries must have a non-null localFilePath.
	 */
	static int indexOfPath(List<LocalApkInfo> list, String path) {
		if (list == null || TextUtils.isEmpty(path)) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			LocalApkInfo info = list.get(i);
			if (info != null && info.localFilePath.equals(path)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Groups by packageName, with groups in order of each package's first appearance, and sorts
	 * each group with ApkSorter.sortByVersion. For installed lists every entry gets isDuplicate
	 * and duplicateMarked. For uninstalled lists the entry sorted first is left unflagged. Later
	 * entries in both cases also get isOlderVersion. The result is the flat concatenation of the
	 * groups, and null items are dropped.
	 */
	private ArrayList<LocalApkInfo> dedupeByPackage(List<LocalApkInfo> list, boolean isInstalled) {
		ArrayList<LocalApkInfo> returned = new ArrayList<LocalApkInfo>();
		if (list == null || list.isEmpty()) {
			return returned;
		}

		// 按应用包分组
		LinkedHashMap<String, ArrayList<LocalApkInfo>> sources = new LinkedHashMap<String, ArrayList<LocalApkInfo>>();
		// Iterates over a copy, so the caller's list is only read here.
		ArrayList<LocalApkInfo> localList = new ArrayList<LocalApkInfo>(list);
		for (LocalApkInfo item : localList) {
			if (item == null) {
				continue;
			}
			ArrayList<LocalApkInfo> alist = sources.get(item.packageName);
			if (alist == null) {
				alist = new ArrayList<LocalApkInfo>();
				sources.put(item.packageName, alist);
			}
			alist.add(item);
		}

		// 根据版本排序
		Set<String> keys = sources.keySet();
		for (String key : keys) {
			ArrayList<LocalApkInfo> alist = sources.get(key);
			if (alist != null) {
				List<LocalApkInfo> sorted = ApkSorter.sortByVersion(new ArrayList<LocalApkInfo>(alist));

				if (sorted != null) {
					for (int i = 0; i < sorted.size(); i++) {
						LocalApkInfo apk = sorted.get(i);
						// changed is set true for every entry and goes back to false only when the
						// head of an uninstalled group was already flagged as a duplicate.
						changed = true;
						if (!isInstalled && i == 0) {
							if (apk.isDuplicate) {
								changed = false;
							}
						} else {
							apk.isDuplicate = true;
							apk.duplicateMarked = true;
							if (i > 0) {
								apk.isOlderVersion = true;
							}
						}
					}
				}
				returned.addAll(sorted);
			}
		}

		return returned;
	}

	/**
	 * Indices are applied one after another to the shrinking list, so later positions shift left.
	 * For [a, b, c] with indices [0, 1], a is removed and then c. Out-of-range indices are
	 * skipped.
	 */
	static void removeIndices(List<LocalApkInfo> list, List<Integer> indices) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < indices.size(); i++) {
			int j = indices.get(i);
			if (j < 0 || j >= list.size()) {
				continue;
			}
			try {
				list.remove(j);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends keepMap values to list 4 in four bands: update and internal download, internal
	 * download only, update only, then the rest. Order inside a band follows HashMap iteration. It
	 * never clears list 4; rebuildLists does that before calling it.
	 */
	private void flushKeepMap() {
		ArrayList<LocalApkInfo> list = listsByType.get(4);
		if (list == null) {
			list = new ArrayList<LocalApkInfo>();
			listsByType.put(4, list);
		}
		ArrayList<LocalApkInfo> alist1 = new ArrayList<LocalApkInfo>();
		ArrayList<LocalApkInfo> alist2 = new ArrayList<LocalApkInfo>();
		ArrayList<LocalApkInfo> alist3 = new ArrayList<LocalApkInfo>();
		ArrayList<LocalApkInfo> alist4 = new ArrayList<LocalApkInfo>();

		// 排序：可更新且已启用、已启用、可更新、其余
		Set<Map.Entry<String, LocalApkInfo>> entries = keepMap.entrySet();
		if (entries != null) {
			for (Map.Entry<String, LocalApkInfo> entry : entries) {
				LocalApkInfo info = entry.getValue();
				if (info == null) {
					continue;
				}
				if (info.isUpdateApk && info.isInternalDownload) {
					alist1.add(info);
				} else if (info.isUpdateApk && !info.isInternalDownload) {
					alist3.add(info);
				} else if (!info.isUpdateApk && info.isInternalDownload) {
					alist2.add(info);
				} else {
					alist4.add(info);
				}
			}
		}
		list.addAll(alist1);
		list.addAll(alist2);
		list.addAll(alist3);
		list.addAll(alist4);
	}

	/**
	 * Inserts the record just before the first entry with the same package, or appends it when
	 * there is none, so copies of a package stay together.
	 */
	private void addToDeleteList(LocalApkInfo info) {
		Logger.log(LOG_TAG, "addToSuggestDeleteListAndSort ==PACKAGE = " + info.packageName);
		ArrayList<LocalApkInfo> list = listsByType.get(3);
		if (list == null) {
			list = new ArrayList<LocalApkInfo>();
			listsByType.put(3, list);
		}
		if (list == null || info == null) {
			return;
		}

		int index = 0;
		for (int i = 0, size = list.size(); i < size; i++) {
			if (TextUtils.equals(list.get(i).packageName, info.packageName)) {
				break;
			}
			index ++;
		}

		// When the match is the first entry, index stays 0 and the record is appended at the end.
		// For [A1, B1], adding A2 gives [A1, B1, A2], while adding B2 gives [A1, B2, B1].
		if (index == 0) {
			list.add(info);
		} else {
			list.add(index, info);
		}
	}

	/**
	 * Keeps one apk per package. The higher versionCode wins, and on a tie the higher
	 * grayVersionCode wins. A full tie keeps the existing entry. The loser goes to the delete
	 * list, e.g. kept 5/0 and new 5/2 means the new one is kept and 5/0 is deleted.
	 */
	private void addToKeepMap(LocalApkInfo info) {
		Logger.log(LOG_TAG, "addToSuggestKeepMap ==PACKAGE = " + info.packageName);
		Set<String> keys = keepMap.keySet();
		if (keys != null && keys.contains(info.packageName)) {
			LocalApkInfo keptInfo = keepMap.get(info.packageName);

			boolean keepNew = false;
			if (keptInfo.versionCode <= info.versionCode) {
				if (keptInfo.versionCode == info.versionCode) {
					if (keptInfo.grayVersionCode < info.grayVersionCode) {
						keepNew = true;
					}
				} else {// keptInfo.versionCode < info.versionCode
					keepNew = true;
				}
			}
			if (keepNew) {
				keepMap.put(info.packageName, info);
				addToDeleteList(keptInfo);
			} else {
				addToDeleteList(info);
			}
		} else {
			keepMap.put(info.packageName, info);
		}
	}

	/**
	 * 排序并去重复列表
	 */
	public final void dedupeLists() {
		{
			// A missing or empty list has its key removed, so readers of listsByType see no key 2
			// rather than an empty list.
			List<LocalApkInfo> uninstallList = listsByType.get(2);
			if (uninstallList == null || uninstallList.isEmpty()) {
				listsByType.remove(2);
			} else {
				// Sorting by time first makes the package groups built by dedupeByPackage come out
				// in time order of their first entries.
				ApkSorter.sortByTime(uninstallList);// 先按时间排序
				ArrayList<LocalApkInfo> aList = dedupeByPackage(uninstallList, false);
				listsByType.put(2, aList);
			}
		}

		{
			List<LocalApkInfo> installList = listsByType.get(1);
			if (installList == null || installList.isEmpty()) {
				listsByType.remove(1);
			} else {
				ApkSorter.sortByTime(installList);// 先按时间排序
				// Installed records pass isInstalled true, so every one of them, including the
				// first of each package, is flagged as a duplicate.
				ArrayList<LocalApkInfo> aList = dedupeByPackage(installList, true);
				listsByType.put(1, aList);
			}
		}
	}

	/**
	 * 增加到其中一个列表，本方法不做排重、整理等处理，{@link #dedupeLists()}或{@link #rebuildLists()}另外处理
	 */
	public final void addToList(LocalApkInfo info) {
		if (info == null) {
			return;
		}

		// Both lists are created even though only one receives the record. On a fresh map this
		// inserts key 2 before key 1.
		ArrayList<LocalApkInfo> uninstallList = listsByType.get(2);
		if (uninstallList == null) {
			uninstallList = new ArrayList<LocalApkInfo>();
			listsByType.put(2, uninstallList);
		}

		ArrayList<LocalApkInfo> installList = listsByType.get(1);
		if (installList == null) {
			installList = new ArrayList<LocalApkInfo>();
			listsByType.put(1, installList);
		}

		if (info.install) {
			installList.add(info);
		} else {
			uninstallList.add(info);
		}
	}

	/**
	 * 根据安装列表和未安装列表重建建议删除列表和建议保留列表。
	 * 未安装的应用在最近 30 天内修改过的建议保留，否则建议删除。
	 */
	public final void rebuildLists() {
		// Lists 3 and 4 are cleared in place, so the same list objects are reused.
		ArrayList<LocalApkInfo> suggestDeleteList = listsByType.get(3);

		if (suggestDeleteList != null) {
			suggestDeleteList.clear();
		}

		ArrayList<LocalApkInfo> suggestKeepList = listsByType.get(4);
		if (suggestKeepList != null) {
			suggestKeepList.clear();
		}

		// 已安装应用列表
		{
			// Installed records marked as updates compete in keepMap for their package; all others
			// go straight to the delete list.
			List<LocalApkInfo> installList = listsByType.get(1);

			if ((installList != null) && !installList.isEmpty()) {
				for (LocalApkInfo info : installList) {
					Logger.log(LOG_TAG, "installList---appName = " + info.appName + " packageName = " + info.packageName+" localPath = "+info.localFilePath);

					if (info.isUpdateApk) {
						addToKeepMap(info);
					} else {
						addToDeleteList(info);
					}
				}
			}
		}

		// 未安装应用列表
		{
			// Iterates a copy of list 2, so additions to the map's lists during the loop do not
			// touch the list being walked.
			List<LocalApkInfo> uninstallList = null;
			if (listsByType.get(2) != null) {
				uninstallList = new ArrayList<LocalApkInfo>(listsByType.get(2));
			}

			if ((uninstallList != null) && !uninstallList.isEmpty()) {
				final long currTime = System.currentTimeMillis();// timestamp
																	// in
																	// milliseconds

				for (LocalApkInfo info : uninstallList) {
					Logger.log(LOG_TAG, "uninstallList---appName = " + info.appName + " packageName = " + info.packageName+" localPath = "+info.localFilePath);
					if (info == null) {
						continue;
					}
					// Thirty days is 2,592,000,000 ms. A file modified 10 days ago gives about
					// 864,000,000, which is below the limit, so it becomes a keep candidate. A
					// lastModified in the future gives a negative result and is kept as well.
					long thirtyDays = DateUtils.DAY_IN_MILLIS * 30;
					long result = currTime - info.lastModified;
					Logger.log(LOG_TAG, "uninstallList---currTime = " +currTime+" info.lastModified = "+info.lastModified+" result = "+result+"thirtyDays = "+thirtyDays);
					// 1 month
					if (result < thirtyDays) {
						addToKeepMap(info);
					} else {// 删除
						addToDeleteList(info);
					}
				}
			}

			// Runs after both loops, so installed and uninstalled candidates for the same package
			// compete in one map. It runs even when list 2 is empty. Clearing keepMap makes the
			// next rebuild start from nothing.
			flushKeepMap();
			keepMap.clear();
		}
	}

	public final void removeFromLists(LocalApkInfo info) {
		if (info == null) {
			return;
		}
		// Walks a copy of the key set, so the iterator works on that copy instead of the map's own
		// keys.
		Set<Integer> keys = ((new HashSet<Integer>(listsByType.keySet())));
		Iterator<Integer> iterator = keys.iterator();
		while (iterator.hasNext()) {
			Integer type = iterator.next();
			ArrayList<LocalApkInfo> list = listsByType.get(type);
			if (list != null) {
				int idx = list.indexOf(info);
				if (idx >= 0) {
					// If the removed record is not an older version, the next entry in the list
					// loses its isOlderVersion flag and becomes the current copy.
					if (!info.isOlderVersion) {
						if (list != null && list.size() > idx + 1) {
							LocalApkInfo nextInfo = list.get(idx + 1);
							if (nextInfo != null) {
								nextInfo.isOlderVersion = false;
							}
						}
					}
					String path = info.localFilePath;
					if ((list != null) && !TextUtils.isEmpty(path)) {
						// Removal goes by the first entry with the same localFilePath. When none
						// matches, indexOfPath gives -1 and the IndexOutOfBoundsException from
						// remove is caught and printed.
						int pathIndex = indexOfPath(list, path);
						try {
							list.remove(pathIndex);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (list == null || list.isEmpty()) {
				iterator.remove();
			}
		}
	}
}

/*
 * Finds apk files in the directories from getScanDirs, parses each with the platform
 * PackageManager, and compares it with the installed record that LocalApkManager holds for its
 * package. ScanTask drives findApkFiles and parseApk, fills infosByKey and stops early when
 * scanning turns false. Subclasses change the scan directories and the isEnabled value that
 * parseApk copies into isInternalDownload.
 */
package com.tencent.ar.museum.component.localapp.scanner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.manager.BaseModel;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.Md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkScanner extends BaseModel<ApkScanCallback> {

	/**
	 * Wrapped with synchronizedMap, so single get, put and remove calls are serialized across
	 * threads.
	 */
	public Map<String, LocalApkInfo> infosByKey = Collections.synchronizedMap(new HashMap<String, LocalApkInfo>());
	/**
	 * ScanTask reads this before parsing each file and sets it to false when a pass ends.
	 */
	public volatile boolean scanning = false;

	/**
	 * Create the cache key of a {@link LocalApkInfo} from package name and version codes.
	 */
	public static String buildKey(String packageName, int versionCode, int grayVersionCode) {
		// Plain concatenation with no separator, for example "com.a", 12, 3 gives "com.a123". An
		// empty package name yields null.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		return packageName + versionCode + grayVersionCode;
	}

	public static boolean fileExists(String path) {
		boolean returned = false;
		if (!TextUtils.isEmpty(path)) {
			File test = new File(path);
			returned = test.exists();
		}
		return returned;
	}

	/**
	 * Delete apk specified by local {@link LocalApkInfo}
	 */
	public static boolean deleteApk(LocalApkInfo info) {
		if (info == null) {
			return false;
		}

		// Returns true when there is no path or the file is already absent, and otherwise returns
		// the result of File.delete.
		if (!TextUtils.isEmpty(info.localFilePath)) {
			File file = new File(info.localFilePath);
			if (file.exists()) {
				return file.delete();
			}
		}

		return true;// done
	}

	/**
	 * Provide the scan targets in the file system.
	 */
	public List<String> getScanDirs(){
		List<String> returned = new ArrayList<String>();
		final String dir = FileUtil.getApkDirectory();
		if (!TextUtils.isEmpty(dir)) {
			returned.add(dir);
		}
		return returned;
	}
	
	private String[] extensions = {"apk", "APK"};
	/**
	 * Both suffix spellings are passed to FileUtil. A Throwable while listing stops the remaining
	 * directories but keeps the paths already collected.
	 */
	final List<String> findApkFiles() {
		List<String> dirs = getScanDirs();
		List<String> returneds = new ArrayList<String>();
		try {
			for (String path : dirs) {
				List<String> list = FileUtil.listFilesWithSuffix(path, Arrays.asList(extensions));
				if (list != null && !list.isEmpty()) {
					returneds.addAll(list);
				}
			}
		} catch (Throwable ignored) {
		}
		return returneds;
	}

	public final void removeInfo(LocalApkInfo info) {
		if (info != null) {
			// Uses the same three fields that ScanTask uses as the cache key, so the entry it
			// stored is found.
			String key = buildKey(info.packageName, info.versionCode, info.grayVersionCode);
			infosByKey.remove(key);
		}
	}

	/**
	 * Parse an apk file.<br>
	 * Returns null if the apk can't be parsed.
	 * 
	 * @param path
	 *            apk local path
	 */
	public final LocalApkInfo parseApk(String path) {
		LocalApkInfo info = null;
		if (TextUtils.isEmpty(path)) {
			return info;
		}

		try {
			// An archive whose entries fail this check counts as damaged, and parseApk returns
			// null for it.
			ApkUtils.verifyZipEntries(path);
            // 损坏的包
        } catch (Throwable e) {
            Environment.getExternalStorageDirectory().getAbsolutePath();
            Logger.log("apkscan", "doCheck " + path + " throws exception. \n" + e);
            return info;
        }

		final PackageManager pm = ARApplication.getInstance().getBaseContext().getPackageManager();
		PackageInfo packageInfo = null;

		try {
			// GET_SIGNATURES fills packageInfo.signatures, which is hashed below.
			packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (packageInfo == null) {
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return info;
		} catch (OutOfMemoryError e) {
			return info;
		}

		info = new LocalApkInfo();
		final ApplicationInfo app = packageInfo.applicationInfo;
		// Points the ApplicationInfo at the archive, so the getApplicationLabel lookup below can
		// read the uninstalled apk's resources.
		app.sourceDir = path;
		app.publicSourceDir = path;

		// icon
		info.appIconRes = app.icon;

		// package name
		info.packageName = app.packageName;

		// versionCode
		info.versionCode = packageInfo.versionCode;
		info.versionName = packageInfo.versionName;
		info.isDuplicate = false;

		// local path
		info.localFilePath = path;

		if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
			// Only the last signature is used, stored as the MD5 hex of its char string.
			final Signature signature = packageInfo.signatures[packageInfo.signatures.length - 1];
			info.signature = Md5.md5Hex(signature.toCharsString());
		}

		// display name
		final CharSequence name = pm.getApplicationLabel(app);
		info.appName = (name == null) ? "未知" : name.toString();

		// File.length gives 0 when the size can't be read, so the byte count the stream reports as
		// available is tried instead.
		long size = new File(path).length();
		if (size <= 0) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(new File(path));
				size = inputStream.available();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// size
		info.occupySize = size;
		// last modified
		info.lastModified = new File(path).lastModified();

		// Compare with the installed version of the same package.
		LocalApkManager manager = LocalApkManager.getInstance();
		// install is true when the file is not newer than the installed copy, and isUpdateApk is
		// true when it is newer. With installed 5/3, a file 6/0 is an update, 5/2 is installed,
		// and 5/0 is an update because exactly one gray code is zero. When both gray codes are
		// zero, an equal version is installed.
		LocalApkInfo old = manager.getApkInfo(info.packageName);
		if (old == null) {
			info.install = false;
			info.isUpdateApk = false;
		} else {
			if (info.versionCode >= old.versionCode) {
				
				if (info.versionCode > old.versionCode) {
					info.install = false;
					info.isUpdateApk = true;
				} else { // info.versionCode == old.versionCode
					if (info.grayVersionCode == 0 || old.grayVersionCode == 0) {
						if (info.grayVersionCode == 0 && old.grayVersionCode == 0) {
							info.install = true;
							info.isUpdateApk = false;
						} else {
							info.install = false;
							info.isUpdateApk = true;
						}
					} else {// info.grayVersionCode != 0 && old.grayVersionCode != 0
						if (info.grayVersionCode > old.grayVersionCode) {
							info.install = false;
							info.isUpdateApk = true;
						} else {
							info.install = true;
							info.isUpdateApk = false;
						}
					}
				}
			} else {
				info.install = true;
				info.isUpdateApk = false;
			}
		}

		// The base class and DefaultApkScanner report true here, while EmptyApkScanner reports
		// false.
		info.isInternalDownload = isEnabled();
		return info;
	}

	public boolean isEnabled() {
		return true;
	}
}

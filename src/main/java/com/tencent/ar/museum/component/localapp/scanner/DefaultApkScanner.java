/*
 * Scans only the directory from FileUtil.getApkDirectory when it is not empty, and marks each
 * parsed apk as an internal download.
 */
package com.tencent.ar.museum.component.localapp.scanner;

import android.text.TextUtils;

import com.tencent.ar.museum.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public final class DefaultApkScanner extends ApkScanner {

	@Override
	public final List<String> getScanDirs() {
		List<String> returned = new ArrayList<String>();
		final String dir = FileUtil.getApkDirectory();
		if (!TextUtils.isEmpty(dir)) {
			returned.add(dir);
		}
		return returned;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}

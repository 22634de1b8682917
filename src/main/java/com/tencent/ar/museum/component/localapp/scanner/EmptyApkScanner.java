/*
 * Has no scan directories, so a scan finds nothing, and any apk it parses gets isInternalDownload
 * false.
 */
package com.tencent.ar.museum.component.localapp.scanner;

import java.util.ArrayList;
import java.util.List;

public final class EmptyApkScanner extends ApkScanner {

	@Override
	public final List<String> getScanDirs() {
		return new ArrayList<String>();
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}
}

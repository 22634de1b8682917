/*
 * Runs one scan pass for its scanner. If no files are found, it clears scanning and dispatches
 * onScanDone, leaving earlier results in infosByKey. Otherwise it clears the cache and parses each
 * path while scanning stays true, caching and dispatching onApkParsed for each success, then
 * clears scanning and dispatches onScanDone. scanning must already be true when run starts, or the
 * loop parses nothing.
 */
package com.tencent.ar.museum.component.localapp.scanner;

import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

import java.util.List;

public final class ScanTask implements Runnable {
	final ApkScanner scanner;

	public ScanTask(ApkScanner scanner) {
		super();
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		List<String> pathes = scanner.findApkFiles();

		if (pathes.isEmpty()) {
			scanner.scanning = false;
			// Notify listeners
			scanner.dispatch(new WeakCallbackList.Invoker() {

				@Override
				public final void invoke(Object o) {
					((ApkScanCallback)o).onScanDone();
				}
			});
			return;// return directly
		}

		if (!scanner.infosByKey.isEmpty()) {
			scanner.infosByKey.clear();
		}

		for (int i = 0; i < pathes.size(); i++) {
            // A cancelled pass skips the remaining files but still reaches the onScanDone dispatch
            // below.
            if (!scanner.scanning) {// stop once scanning has been cancelled
                break;
            }
			final LocalApkInfo info = scanner.parseApk(pathes.get(i));
			if (info == null) {
				continue;
			}

			// The key is null when the package name is empty. The synchronized HashMap still
			// stores it under that null key.
			String key = ApkScanner.buildKey(info.packageName, info.versionCode, info.grayVersionCode);

			// Add scanned apk to cache list.
			scanner.infosByKey.put(key, info);

			// Notify listeners
			scanner.dispatch(new WeakCallbackList.Invoker() {

				@Override
				public void invoke(Object o) {
					((ApkScanCallback)o).onApkParsed(info);
				}
			});
		}
		scanner.scanning = false;
		// Notify listeners
		scanner.dispatch(new WeakCallbackList.Invoker() {

			@Override
			public final void invoke(Object o) {
				((ApkScanCallback)o).onScanDone();
			}
		});
	}
}

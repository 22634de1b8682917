package com.tencent.ar.museum.component.localapp.scanner;

import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.model.callback.Callback;

/**
 * onApkParsed fires once per parsed file. onScanDone fires once per run, even when no files are
 * found.
 */
public interface ApkScanCallback extends Callback {
	/**
	 * Invoked to receive a apk parsing result
	 */
	public void onApkParsed(LocalApkInfo o);

	/**
	 * Invoked when all apk files parsing task done.
	 */
	public void onScanDone();
}

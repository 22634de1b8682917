package com.tencent.ar.museum.component.localapp.callback;

import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

/**
 * Receives each checked apk together with its change: 1 added, 2 removed, 3 replaced.
 */
public interface ApkListener {
	public void onApkChecked(LocalApkInfo info, int state);

	/**
	 * Ignores every call.
	 */
	public static class EmptyApkListener implements ApkListener {

		@Override
		public void onApkChecked(LocalApkInfo info, int state) {
		}
	}
}

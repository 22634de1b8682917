package com.tencent.ar.museum.component.localapp.callback;

import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

/**
 * Receives each checked apk together with a task count.
 */
public interface ApkListener {
	public void onApkChecked(LocalApkInfo info, int taskCount);

	/**
	 * Ignores every call.
	 */
	public static class EmptyApkListener implements ApkListener {

		@Override
		public void onApkChecked(LocalApkInfo info, int taskCount) {
		}
	}
}

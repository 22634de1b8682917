/*
 * Callback that receives one found apk record at a time.
 */
package com.tencent.ar.museum.component.localapp.callback;

import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

public interface ApkCallback {

	void onApkFound(LocalApkInfo info);
}

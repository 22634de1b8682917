/*
 * Callback type for apk sources, with an empty implementation and no methods.
 */
package com.tencent.ar.museum.component.localapp.callback;

import com.tencent.ar.museum.model.callback.Callback;

public interface ApkSource extends Callback {

	public static class EmptyApkSource implements ApkSource {}
}

/*
 * Receives each enqueued JceCall result, failures included, as a JceResponse.
 */
package com.tencent.ar.museum.component.retrofit.service;

import android.support.annotation.NonNull;

import com.qq.taf.a.g;

public interface JceCallback<R extends g> {
    void onResponse(@NonNull JceResponse<R> response);
}

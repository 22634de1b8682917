/*
 * Publishes the related-info list from a GetObjectRelativeRsp reply into a MutableLiveData, or
 * null when the request did not succeed, so observers can tell failure from data.
 */
package com.tencent.ar.museum.model.content;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;

public final class RelatedInfoCallback implements JceCallback<GetObjectRelativeRsp> {
    final PageRange range;
    final MutableLiveData liveData;

    public RelatedInfoCallback(PageRange range, MutableLiveData liveData) {
        this.range = range;
        this.liveData = liveData;
    }

    @Override
    public final void onResponse(@NonNull JceResponse<GetObjectRelativeRsp> response) {
        Log.d("RelatedInfoModel", "result " + response.rsp);
        if (response.isSuccess()) {
            // postValue lets this run off the main thread; observers receive the value on the main
            // thread, and only the latest one if several are posted before delivery.
            this.liveData.postValue(response.rsp.vInfo);
        } else {
            this.liveData.postValue(null);
        }
    }
}

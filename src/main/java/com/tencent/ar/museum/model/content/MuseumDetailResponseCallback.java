/*
 * Forwards the museum-detail reply to MuseumDetailModel's listeners on the main thread. Success
 * passes 0 with the MuseumDetail, and failure passes the header's ret with null.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

public final class MuseumDetailResponseCallback implements JceCallback<GetMuseumDetailRsp> {

    final MuseumDetailModel model;

    public MuseumDetailResponseCallback(MuseumDetailModel model) {
        this.model = model;
    }

    @Override
    public final void onResponse(@NonNull final JceResponse<GetMuseumDetailRsp> response) {
        Log.d("MuseumDetailModel", "loadMuseumDetail response = " + response);

        // The detail is read inside invoke, so each listener gets it from the reply when its own
        // call runs.
        if (response.isSuccess()) {
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onMuseumDetail(0, response.rsp.getStMuseumsDetail());
                }
            });
        } else {
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onMuseumDetail(response.head.ret, null);
                }
            });
        }
    }
}

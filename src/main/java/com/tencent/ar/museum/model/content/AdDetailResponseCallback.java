/*
 * Turns the ad-detail reply into notifications to MuseumDetailModel's listeners through its
 * notifyListenerOnMain. On success each listener gets onAdDetail with 0 and the ADDetail, and the
 * picture URL given at request time fills in when the reply has none. On failure each listener
 * gets the header's ret and null.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

public final class AdDetailResponseCallback implements JceCallback<GetADDetailRsp> {

    final MuseumDetailModel model;
    final String picUrl;

    public AdDetailResponseCallback(MuseumDetailModel model, String picUrl) {
        this.model = model;
        this.picUrl = picUrl;
    }

    @Override
    public final void onResponse(@NonNull final JceResponse<GetADDetailRsp> response) {
        Log.d("MuseumDetailModel", "loadMuseumAdDetail response = " + response);

        if (response.isSuccess()) {
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    MuseumDetailModel.Callback callback = (MuseumDetailModel.Callback) listener;
                    // The fill-in runs inside invoke, so it runs once per listener on the main
                    // thread. The first listener's call writes picUrl into the shared reply, and
                    // later listeners find it non-empty. With no listeners the reply is never
                    // changed.
                    if (TextUtils.isEmpty(response.rsp.stADDetail.sPicUrl)) {
                        response.rsp.stADDetail.sPicUrl = picUrl;
                    }
                    callback.onAdDetail(0, response.rsp.getStADDetail());
                }
            });
        } else {
            // Only head.ret is read on failure, so no listener ever sees a partial ADDetail.
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onAdDetail(response.head.ret, null);
                }
            });
        }
    }
}

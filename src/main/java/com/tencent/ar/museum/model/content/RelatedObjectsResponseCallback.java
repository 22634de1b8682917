/*
 * Forwards the related-objects reply to MuseumDetailModel's listeners on the main thread. On
 * success they get onRelatedObjects with 0 and the reply's list.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

public final class RelatedObjectsResponseCallback implements JceCallback<GetObjectRelativeRsp> {

    final  MuseumDetailModel model;

    public RelatedObjectsResponseCallback(MuseumDetailModel model) {
        this.model = model;
    }

    @Override
    public final void onResponse(@NonNull final JceResponse<GetObjectRelativeRsp> response) {
        Log.d("MuseumDetailModel", "loadMuseumRecommend response = " + response);

        // The list is passed as returned by getVInfo, the same instance to every listener.
        if (response.isSuccess()) {
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onRelatedObjects(0, response.rsp.getVInfo());
                }
            });
        } else {
            // Failure passes head.ret with a null list.
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onRelatedObjects(response.head.ret, null);
                }
            });
        }
    }
}

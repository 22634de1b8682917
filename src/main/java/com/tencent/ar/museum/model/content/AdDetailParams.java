/*
 * Holds the id of an ad detail request and a fallback picture URL. AdDetailCallback uses them to
 * fill in a missing picture before it passes the server's response on.
 */
package com.tencent.ar.museum.model.content;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;

public final class AdDetailParams {
    public int adId;
    /**
     * This is package-private and is read only by AdDetailCallback when the returned detail has no
     * picture.
     */
    String defaultPicUrl;
    public AdDetailParams(int id, String picUrl) {
        adId = id;
        defaultPicUrl = picUrl;
    }

    public static final class AdDetailCallback implements JceCallback<GetADDetailRsp> {
        final AdDetailParams params;
        final MutableLiveData liveData;

        public AdDetailCallback(AdDetailParams params, MutableLiveData liveData) {
            this.params = params;
            this.liveData = liveData;
        }

        @Override
        public final void onResponse(@NonNull JceResponse<GetADDetailRsp> response) {
            Log.d("AdDetailModel", "result " + response.rsp);

            // A null sPicUrl and an empty one both count as missing. The detail then gets the
            // default, which may itself be null.
            if (TextUtils.isEmpty(response.rsp.stADDetail.sPicUrl)) {
                response.rsp.stADDetail.sPicUrl = params.defaultPicUrl;
            }

            // postValue can be called from any thread. Observers receive the whole JceResponse,
            // not just the detail.
            liveData.postValue(response);
        }
    }
}

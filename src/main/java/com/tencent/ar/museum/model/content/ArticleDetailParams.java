/*
 * Holds the id of an article detail request and a fallback picture URL. ArticleDetailCallback
 * replaces an empty picture URL in the returned article detail with that fallback before it
 * publishes the response.
 */
package com.tencent.ar.museum.model.content;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;

public final class ArticleDetailParams {
    public int articleId;
    /**
     * This is package-private and is read only by ArticleDetailCallback when
     * stArticleDetail.sPicUrl comes back empty.
     */
    String defaultPicUrl;
    public ArticleDetailParams(int id, String picUrl) {
        articleId = id;
        defaultPicUrl = picUrl;
    }

    public static final class ArticleDetailCallback implements JceCallback<GetArticleDetailRsp> {
        final ArticleDetailParams params;
        final MutableLiveData liveData;

        public ArticleDetailCallback(ArticleDetailParams params, MutableLiveData liveData) {
            this.params = params;
            this.liveData = liveData;
        }

        @Override
        public final void onResponse(@NonNull JceResponse<GetArticleDetailRsp> response) {
            Log.d("ArticleModel", "result " + response.rsp);

            // TextUtils.isEmpty treats null and "" alike, so either one is replaced with the
            // default.
            if (TextUtils.isEmpty(response.rsp.stArticleDetail.sPicUrl)) {
                response.rsp.stArticleDetail.sPicUrl = params.defaultPicUrl;
            }

            // The full response is posted, so observers can still check its status as well as the
            // patched detail.
            liveData.postValue(response);
        }
    }
}

/*
 * Turns the article-detail reply into notifications to MuseumDetailModel's listeners through its
 * notifyListenerOnMain. On success each listener gets onArticleDetail with 0 and the
 * ArticleDetail. The picture URL supplied with the request is used when the article's own is
 * empty. On failure each listener gets the header's ret and a null article.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

public final class ArticleDetailResponseCallback implements JceCallback<GetArticleDetailRsp> {

    final MuseumDetailModel model;
    final String picUrl;

    public ArticleDetailResponseCallback(MuseumDetailModel model, String picUrl) {
        this.model = model;
        this.picUrl = picUrl;
    }

    @Override
    public final void onResponse(@NonNull final JceResponse<GetArticleDetailRsp> response) {
        Log.d("MuseumDetailModel", "loadRecommendArticle response = " + response);

        if (response.isSuccess()) {
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    MuseumDetailModel.Callback callback = (MuseumDetailModel.Callback) listener;
                    // The fill-in runs within each listener's invoke, not before the loop. So the
                    // shared reply is patched by the first listener's call and stays unchanged
                    // when no listener is registered.
                    if (TextUtils.isEmpty(response.rsp.stArticleDetail.sPicUrl)) {
                        response.rsp.stArticleDetail.sPicUrl = picUrl;
                    }
                    callback.onArticleDetail(0, response.rsp.getStArticleDetail());
                }
            });
        } else {
            // The failure branch passes head.ret unchanged, so a listener can tell a server error
            // apart from the success code 0.
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((MuseumDetailModel.Callback) listener).onArticleDetail(response.head.ret, null);
                }
            });
        }
    }
}

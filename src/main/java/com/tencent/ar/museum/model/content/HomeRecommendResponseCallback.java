/*
 * Handles the home-recommendation reply for HomeRecommendModel. It tells listeners about the
 * recommendation, then fetches the article the recommendation points to when its object type calls
 * for one. Every result goes through the model's notifyListenerOnMain. A failure at either step
 * reaches listeners as the server's ret with null data.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Rsp;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

public final class HomeRecommendResponseCallback implements JceCallback<GetHomeRecommendV2Rsp> {

    final  HomeRecommendModel model ;

    public HomeRecommendResponseCallback(HomeRecommendModel model) {
        this.model = model;
    }

    @Override
    public final void onResponse(@NonNull final JceResponse<GetHomeRecommendV2Rsp> response) {
        if (response.isSuccess()) {
            // The info is captured once and shared by the listener notification and the follow-up
            // article request.
            final HomeRecommendInfoV2 info = response.rsp.getStHomeRecommendInfoV2();
            Log.d("HomeRecommendModel", "loadHomeRecommend success homeRecommend:" + info.toString());

            // This notification is queued before the article request is sent. So listeners hear
            // about the recommendation even if the article never loads.
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((HomeRecommendModel.Callback) listener).onHomeRecommendLoaded(0, info);
                }
            });

            // Only object type 60000002 triggers a request for article iObjId. Other types end
            // with onHomeRecommendLoaded alone.
            if (info.eObjType == 60000002) {

                model.jceService.loadAricleDetail(new GetArticleDetailReq(info.iObjId)).enqueue(new JceCallback<GetArticleDetailRsp>() {
                    @Override
                    public final void onResponse(@NonNull final JceResponse<GetArticleDetailRsp> articleResponse) {
                        if (articleResponse.isSuccess()) {
                            final ArticleDetail articleDetail = articleResponse.rsp.getStArticleDetail();
                            // An article without its own picture takes the recommendation's
                            // picture. This is set once here, before any listener is invoked.
                            if (TextUtils.isEmpty(articleDetail.getSPicUrl())) {
                                articleDetail.setSPicUrl(info.getSPicUrl());
                            }
                            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                                @Override
                                public void invoke(Object listener) {
                                    ((HomeRecommendModel.Callback) listener).onArticleDetail(0, articleResponse.rsp.getStArticleDetail());
                                }
                            });

                        } else {
                            // On article failure the recommendation already delivered stands; only
                            // onArticleDetail reports the error.
                            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                                @Override
                                public void invoke(Object listener) {
                                    ((HomeRecommendModel.Callback) listener).onArticleDetail(articleResponse.head.ret, null);
                                }
                            });
                        }
                    }
                });
            }

        } else  {
            // The recommendation failed, so no article request is made.
            model.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((HomeRecommendModel.Callback) listener).onHomeRecommendLoaded(response.head.ret, null);
                }
            });
        }
    }

}

/*
 * Loads a museum's detail, its related objects, a recommended article and an ad for the listeners
 * registered on this model. Each load method sends its request through jceService with its own
 * response callback. That callback reports back through this model's notifyListenerOnMain to the
 * Callback methods. The two overrides give the same museum-detail and related-object results when
 * the CachedModuleEngine base delivers them instead.
 */
package com.tencent.ar.museum.model.content;

import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeReq;
import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeRsp;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

import java.util.ArrayList;

public final class MuseumDetailModel extends CachedModuleEngine<MuseumDetailModel.Callback> {

    /**
     * Public field; each load method builds a fresh request on it, and replies may arrive in any
     * order.
     */
    public JceService jceService;

    /**
     * Failures pass a nonzero ret with null data. Successes through the response callbacks always
     * pass ret 0.
     */
    public interface Callback extends com.tencent.ar.museum.model.callback.Callback {
        void onMuseumDetail(int ret, MuseumDetail museumDetail);
        void onRelatedObjects(int ret, ArrayList<ObjectRelatvieInfo> objectLists);
        void onArticleDetail(int ret, ArticleDetail articleDetail);
        void onAdDetail(int ret, ADDetail adDetail);
    }

    /**
     * Registers the callback before any request can be sent.
     */
    public MuseumDetailModel(Callback callback) {
        addListener(callback);
        jceService = JceServiceHolder.getRetrofit().create(JceService.class);
    }

    /**
     * Result arrives as onMuseumDetail.
     */
    public void loadMuseumDetail(int museumId) {
        jceService.loadMuseumDetail(new GetMuseumDetailReq(museumId)).enqueue(new MuseumDetailResponseCallback(this));
    }

    /**
     * Objects related to the given object (a museum: its id and type).
     */
    public void loadMuseumRecommend(int objectId, int type) {
        jceService.loadMuseumRecommend(new GetObjectRelativeReq(objectId, type)).enqueue(new RelatedObjectsResponseCallback(this));
    }

    /**
     * picUrl stands in for the article's picture when it has none.
     */
    public void loadRecommendArticle(int articleId, String picUrl) {
        jceService.loadMuseumRecommendArticle(new GetArticleDetailReq(articleId)).enqueue(new ArticleDetailResponseCallback(this, picUrl));
    }

    /**
     * picUrl is used when the returned ad has no picture of its own; the result arrives as
     * onAdDetail.
     */
    public void loadAdTemplateDetail(int adId, String picUrl) {
        jceService.loadMuseumADDetail(new GetADDetailReq(adId)).enqueue(new AdDetailResponseCallback(this, picUrl));
    }

    /**
     * Here ret is the reply's eRet, not a fixed 0. Only museum-detail and related-object replies
     * are handled; others are ignored.
     */
    @Override
    protected void onRequestSuccess(final int seq, g req, final g rsp) {
        Log.d("MuseumDetailModel", "onRequestSuccessed " + rsp.getClass().getSimpleName());
        if (rsp instanceof GetMuseumDetailRsp) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onMuseumDetail(((GetMuseumDetailRsp) rsp).eRet, ((GetMuseumDetailRsp) rsp).getStMuseumsDetail());
                }
            });
        }  else if (rsp instanceof GetObjectRelativeRsp) {

            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onRelatedObjects(((GetObjectRelativeRsp) rsp).eRet, ((GetObjectRelativeRsp) rsp).getVInfo());
                }
            });

        }
    }

    /**
     * Listeners get the engine's errorCode with null data. Article and ad failures do not pass
     * through here.
     */
    @Override
    protected void onRequestFailed(final int seq, final int errorCode, g req, final g rsp) {
        Log.e("MuseumDetailModel", "onRequestFailed " + errorCode + " " + rsp.getClass().getSimpleName());
        if (rsp instanceof GetMuseumDetailRsp) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onMuseumDetail(errorCode, null);
                }
            });
        } else if (rsp instanceof GetObjectRelativeRsp) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onRelatedObjects(errorCode, null);
                }
            });
        }
    }
}

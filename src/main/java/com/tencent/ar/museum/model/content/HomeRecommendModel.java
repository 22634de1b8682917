/*
 * Loads the home screen's recommendation and, through HomeRecommendResponseCallback, a linked
 * article. Results reach the registered Callback listeners on the main thread. Requests go out
 * through jceService. The two overrides handle GetHomeRecommendV2Rsp replies that the
 * CachedModuleEngine base delivers, and they report through the same onHomeRecommendLoaded method.
 */
package com.tencent.ar.museum.model.content;

import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.a.a.b_2;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Req;
import com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Rsp;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

/**
 * 首页的数据加载
 */

public final class HomeRecommendModel extends CachedModuleEngine<HomeRecommendModel.Callback> {

    /**
     * Public so HomeRecommendResponseCallback can send the follow-up article request through the
     * same service.
     */
    public JceService jceService;

    public interface Callback extends com.tencent.ar.museum.model.callback.Callback {
        void onHomeRecommendLoaded(int ret, HomeRecommendInfoV2 homeRecommendInfoV2);
        void onArticleDetail(int ret, ArticleDetail articleDetail);
    }

    /**
     * The constructor's callback becomes a listener at once, so results from the first request
     * reach it.
     */
    public HomeRecommendModel(Callback callback) {
        addListener(callback);
        jceService = JceServiceHolder.getRetrofit().create(JceService.class);
    }

    /**
     * Asks for the recommendation near the location; without a location the request goes out with
     * no coordinates. HomeRecommendResponseCallback reports to the listeners.
     */
    public void requestHomeRecommend(b_2 location) {
        GetHomeRecommendV2Req req = new GetHomeRecommendV2Req();
        // A null location sends the request with its coordinate fields left at their defaults.
        // Otherwise b() fills dLatitude and c() fills dLongitude.
        if (location != null) {
            req.dLatitude = location.b();
            req.dLongitude = location.c();
        }
        jceService.loadHomeRecommend(req).enqueue(new HomeRecommendResponseCallback(this));
    }

    /**
     * On success the reply's own eRet is passed on, not 0. Replies of other types are ignored.
     */
    @Override
    protected void onRequestSuccess(final int seq, g req, final g rsp) {
        Log.d("HomeRecommendModel", "onRequestSuccessed " + rsp.getClass().getSimpleName());
        if (rsp instanceof GetHomeRecommendV2Rsp) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onHomeRecommendLoaded(((GetHomeRecommendV2Rsp) rsp).eRet, ((GetHomeRecommendV2Rsp) rsp).getStHomeRecommendInfoV2());
                }
            });
        }
    }

    /**
     * Listeners get the engine's errorCode and a null recommendation.
     */
    @Override
    protected void onRequestFailed(final int seq, final int errorCode, g req, final g rsp) {
        Log.e("HomeRecommendModel", "onRequestFailed " + errorCode + " " + rsp.getClass().getSimpleName());
        if (rsp instanceof GetHomeRecommendV2Rsp) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((Callback) listener).onHomeRecommendLoaded(errorCode, null);
                }
            });
        }
    }
}

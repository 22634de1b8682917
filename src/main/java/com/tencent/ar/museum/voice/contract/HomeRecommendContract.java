/*
 * Contract used by HomePresenter, which calls showHomeRecommend and showArticleDetail with null
 * whenever the result code is nonzero or the data is missing.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2;

public interface HomeRecommendContract {
    public interface HomeView extends MvpView<HomePresenterContract> {
        void showHomeRecommend(HomeRecommendInfoV2 homeRecommendInfo);

        void showArticleDetail(ArticleDetail articleDetail);
    }

    /**
     * Declares no methods; requestHomeRecommend is public on HomePresenter itself, not part of
     * this interface.
     */
    public interface HomePresenterContract extends Settable {
    }
}

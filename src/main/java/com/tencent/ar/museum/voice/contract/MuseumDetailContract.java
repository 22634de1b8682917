/*
 * Contract for a museum detail screen. MuseumDetailPresenter fills each of the four show methods
 * from its own model callback and passes null on failure.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;

import java.util.ArrayList;

public interface MuseumDetailContract {
    public interface MuseumDetailView extends MvpView<MuseumDetailPresenterContract> {
        void showMuseumDetail(MuseumDetail museumDetail);

        void showArticleDetail(ArticleDetail articleDetail);

        void showAdDetail(ADDetail adDetail);

        void showRelatedObjects(ArrayList<ObjectRelatvieInfo> list);
    }

    public interface MuseumDetailPresenterContract extends Settable {
        /**
         * Takes a numeric museum id; results reach the view through the show methods, not through
         * a return value.
         */
        void loadMuseumDetail(int museumId);
    }
}

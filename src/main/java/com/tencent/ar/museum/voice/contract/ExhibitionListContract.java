/*
 * Minimal paging contract that ExhibitionListPresenter2 implements; its loadMore answers through
 * showExhibitions with a result code and first-load and has-next flags.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

public interface ExhibitionListContract {
    public interface ExhibitionView extends MvpView<ExhibitionPresenterContract> {

        void showExhibitions(int resultCode, List<ExhibitionItem> exhibitionItems, boolean isFirstLoad, boolean hasNext);
    }

    public interface ExhibitionPresenterContract extends Settable<ExhibitionView> {
        void loadMore();
    }
}

package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

/**
 * The view gets a result code together with first-load and has-next flags, and has a separate
 * refreshList call.
 */
public interface CityExhibitionContract {
    public interface ExhibitionListView extends MvpView<ExhibitionListPresenter> {
        void showExhibitions(int resultCode, List<ExhibitionItem> items, boolean isFirstLoad, boolean hasNext);

        void refreshList();
    }

    public interface ExhibitionListPresenter extends Settable<ExhibitionListView> {
        void loadMore();

        void setCity(CityInfo cityInfo);
    }
}

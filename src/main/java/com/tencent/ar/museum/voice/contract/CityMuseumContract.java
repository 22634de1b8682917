package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.model.bean.MuseumItem;

import java.util.List;

/**
 * Same paging shape as the city exhibition contract. setLocatedCity takes the city from location,
 * setCity the city the user picked.
 */
public interface CityMuseumContract {
    public interface MuseumListView extends MvpView<MuseumListPresenterContract> {
        void showMuseums(int resultCode, List<MuseumItem> items, boolean isFirstLoad, boolean hasNext);

        void onRefresh();
    }

    public interface MuseumListPresenterContract extends Settable<MuseumListView> {
        void loadMore();

        void setLocatedCity(CityInfo cityInfo);

        void setCity(CityInfo cityInfo);
    }
}

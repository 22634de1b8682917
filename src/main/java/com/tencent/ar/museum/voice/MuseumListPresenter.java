/*
 * Shows paged museum lists for a city, using the device location to decide whether distances
 * apply. setLocatedCity records the city the device is in and selects it if none is chosen yet.
 * setCity builds a new MuseumModel when the city id changes and loads its first page. loadMore
 * forwards each page to the view on the UI thread.
 */
package com.tencent.ar.museum.voice;

import com.tencent.a.a.b_2;
import com.tencent.ar.museum.voice.contract.CityMuseumContract;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.model.content.MuseumModel;
import com.tencent.ar.museum.util.LocationProvider;

import java.util.List;

public final class MuseumListPresenter extends ValueCell<CityMuseumContract.MuseumListView> implements CityMuseumContract.MuseumListPresenterContract {

    private CityInfo locatedCity;
    private CityInfo city;
    private MuseumModel museumModel;
    private boolean loaded;

    public MuseumListPresenter(CityMuseumContract.MuseumListView view) {
        this.value = view;
    }

    @Override
    public void setLocatedCity(CityInfo cityInfo) {
        locatedCity = cityInfo;
        // The located city is selected only while no city is chosen, so a later located city does
        // not replace an existing choice.
        if (city == null) {
            setCity(locatedCity);
        }
    }

    @Override
    public void setCity(CityInfo cityInfo) {
        if (cityInfo == null) {
            cityInfo = new CityInfo();
        }
        if (this.city == null || this.city.iId != cityInfo.iId) {
            this.city = cityInfo;
            // Distances apply only when the chosen city has the same iId as the located city. The
            // location is read once, here, from LocationProvider.
            boolean showDistance = locatedCity != null && locatedCity.iId == this.city.iId;
            b_2 location = LocationProvider.getInstance().location;
            // Before any location has come in, the city's museums are asked for without
            // coordinates and shown without distances.
            if (location == null) {
                museumModel = new MuseumModel(city, false, 0, 0);
            } else {
                museumModel = new MuseumModel(city, showDistance, location.b(), location.c());
            }
            loaded = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    value.onRefresh();
                }
            });
            loadMore();
        } else if (loaded) {
            loadMore();
        }
    }

    @Override
    public void loadMore() {
        // Does nothing before the first setCity creates a model.
        if (museumModel != null) {
            museumModel.loadMore(new MuseumModel.Listener() {
                @Override
                public void onLoaded(final int ret, final List<MuseumItem> items, final boolean isFirstPage, final boolean hasNext) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            value.showMuseums(ret, items, isFirstPage, hasNext);
                        }
                    });
                }
            });
        }
    }
}

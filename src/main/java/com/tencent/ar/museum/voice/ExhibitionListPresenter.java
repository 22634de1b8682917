/*
 * Shows paged exhibition lists for a chosen city. setCity builds a fresh ExhibitionModel when the
 * city id changes, clears the list and loads the first page. loadMore asks the current model for
 * the next result and posts it to the view on the main handler.
 */
package com.tencent.ar.museum.voice;

import com.tencent.ar.museum.voice.contract.CityExhibitionContract;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.content.ExhibitionModel;
import com.tencent.ar.museum.util.HandlerUtil;

import java.util.List;

public final class ExhibitionListPresenter extends ValueCell<CityExhibitionContract.ExhibitionListView> implements CityExhibitionContract.ExhibitionListPresenter {

    private CityInfo city;
    private ExhibitionModel exhibitionModel;
    boolean loaded;

    public ExhibitionListPresenter(CityExhibitionContract.ExhibitionListView view) {
        this.value = view;
    }

    @Override
    public void setCity(CityInfo cityInfo) {
        // A null city becomes an empty CityInfo, so it is compared and loaded by its default iId
        // like any other city.
        if (cityInfo == null) {
            cityInfo = new CityInfo();
        }
        // For the same city id, nothing reloads unless loaded is set.
        if (this.city == null || this.city.iId != cityInfo.iId) {
            this.city = cityInfo;
            exhibitionModel = new ExhibitionModel(this.city);
            loaded = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    value.refreshList();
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
        if (exhibitionModel != null) {
            exhibitionModel.queryItems(new ExhibitionModel.Callback() {
                @Override
                public void onResult(final int ret, final List<ExhibitionItem> items, final boolean isFirstPage, final boolean hasMore) {
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // loaded becomes true only after a result with a nonzero ret, so a
                            // repeated setCity for the same city asks again only in that case.
                            loaded = ret != 0;
                            value.showExhibitions(ret, items, isFirstPage, hasMore);
                        }
                    });
                }
            });
        }
    }
}

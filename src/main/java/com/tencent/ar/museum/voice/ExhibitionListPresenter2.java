/*
 * Pages a city's exhibitions for a view. The constructor builds an ExhibitionModel2 from the city
 * id and info string. Each loadMore asks that model for the next batch and forwards the result
 * code, items and paging flags to the view on the UI thread.
 */
package com.tencent.ar.museum.voice;

import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.content.ExhibitionModel2;
import com.tencent.ar.museum.voice.contract.ExhibitionListContract;

import java.util.List;

public final class ExhibitionListPresenter2 extends ValueCell<ExhibitionListContract.ExhibitionView> implements ExhibitionListContract.ExhibitionPresenterContract {

    private int cityId;
    private ExhibitionModel2 model;

    public ExhibitionListPresenter2(ExhibitionListContract.ExhibitionView view, int cityId, String info) {
        // The view goes into the inherited value field, and the loadMore callback reads it from
        // there when results arrive.
        this.value = view;
        this.cityId = cityId;
        model = new ExhibitionModel2(this.cityId, info);
    }

    @Override
    public void loadMore() {
        if (model != null) {
            model.loadMoreExhibitions(new ExhibitionModel2.Listener() {
                @Override
                public void onLoaded(final int result, final List<ExhibitionItem> exhibitionItems, final boolean isFirstPage, final boolean hasNext) {
                    // The view update is posted through runOnUiThread whatever thread calls
                    // onLoaded; the parameters are final so the anonymous Runnable can capture
                    // them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            value.showExhibitions(result, exhibitionItems, isFirstPage, hasNext);
                        }
                    });
                }

            });
        }
    }
}

/*
 * Records screen contract: the presenter side loads or clears records, and the view only renders
 * the list, with no result code or paging flags.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.model.bean.RecordInfo;

import java.util.List;

/**
 * The view receives RecordInfo lists. The presenter offers loadRecords and clearRecords.
 */
public interface RecordContract {
    public interface ExhibitionListView extends MvpView<ExhibitionListPresenterApi> {
        void showRecords(List<RecordInfo> recordInfos);
    }

    public interface ExhibitionListPresenterApi extends Settable {
        void loadRecords();
        void clearRecords();
    }


}

/*
 * Ties the play record screen to RecordModel. The constructor registers this presenter with the
 * view and as the model's listener. loadRecords() asks the model for all records, and the model
 * answers through the RecordListCallback methods. clearRecords deletes all records, and detach
 * unregisters the model.
 */
package com.tencent.ar.museum.voice;

import com.tencent.ar.museum.voice.contract.RecordContract;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.model.callback.RecordListCallback;
import com.tencent.ar.museum.model.manager.RecordModel;

import java.util.List;

public final class PlayRecordPresenter implements RecordListCallback, RecordContract.ExhibitionListPresenterApi {

    private RecordModel model;
    private RecordContract.ExhibitionListView view;

    public PlayRecordPresenter(RecordContract.ExhibitionListView view) {
        this.view = view;
        view.setPresenter(this);

        model = new RecordModel();
        model.setListener(this);
    }

    @Override
    public void detach() {
        model.unregister();
    }

    @Override
    public void loadRecords() {
        model.findAll();
    }


    @Override
    public void loadRecords(int errorCode, List<RecordInfo> arRecords) {
        // A nonzero code is shown as its decimal text and the records are dropped; only code 0
        // reaches showRecords.
        if (errorCode != 0) {
            view.showError(String.valueOf(errorCode));
        } else {
            Logger.error("SelfUpdateActivity", "onVideoPlayLoadedFinished error: " + errorCode + " arRecords = " + arRecords);
            view.showRecords(arRecords);
        }
    }

    /**
     * Only logs the code and the records; the view is not updated.
     */
    public void refreshRecords(int errorCode, List<RecordInfo> arRecords) {
        Logger.error("SelfUpdateActivity", "onPlayRecordsDeleteFinished error: " + errorCode + " arRecords = " + arRecords);
    }

    @Override
    public void appendRecords(int errorCode, List<RecordInfo> arRecords) {
        // Like refreshRecords, this only logs and leaves the view unchanged.
        Logger.error("SelfUpdateActivity", "onPlayRecordsCommitFinished error: " + errorCode + " arRecords = " + arRecords);
    }

    @Override
    public void attach(Object presenter) {

    }

    @Override
    public void clearRecords() {
        model.deleteAll();
    }

}

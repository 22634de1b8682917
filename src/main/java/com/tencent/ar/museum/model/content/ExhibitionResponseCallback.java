/*
 * Handles each show-list reply for ExhibitionModel. It updates the model's paging state, builds
 * display rows through the model's grouper and reports to the caller's callback directly, not
 * through a listener list. Results arrive with the same ret, items, first-page and has-more values
 * the model's Callback declares.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetShowListRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

public final class ExhibitionResponseCallback implements JceCallback<GetShowListRsp> {

    final ExhibitionModel.Callback callback;
    final   ExhibitionModel model;

    public ExhibitionResponseCallback(ExhibitionModel model, ExhibitionModel.Callback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void onResponse(@NonNull JceResponse<GetShowListRsp> response) {
        Log.d("ExhibitionModel", "onResult: " + response.rsp);

        if (response.isSuccess()) {
            // Paging state is stored before rows are built, so buildItems sees the new hasNext and
            // adds the no-more row on the last page.
            model.hasNext = response.rsp.iHasNext == 1;
            model.contextData = response.rsp.vContextData;

            List<ExhibitionItem> items = model.buildItems(response.rsp.getVShow(), model.firstPage, model.hasNext);

            callback.onResult(0, items, model.firstPage, model.hasNext);
            // firstPage is cleared only after the callback has been told this was the first page,
            // and only when rows came back.
            if (items.size() > 0 && model.firstPage)
                model.firstPage = false;

        } else if (response.head.ret == -201) {
            // Return code -201 is reported to the caller as success with ret 0. Paging ends here,
            // and the rows are built as a first page.
            model.hasNext = false;
            List<ExhibitionItem> items = model.buildItems(response.rsp.getVShow(), true, model.hasNext);
            callback.onResult(0, items, true, model.hasNext);

        } else {
            // Other failures report the server code with null rows and no more pages, while
            // leaving hasNext and contextData as they were.
            callback.onResult(response.head.ret, null, model.firstPage, false);
        }
    }
}

/*
 * Handles the reply to an exhibition-page request from ExhibitionModel2, writing paging state back
 * into that model and reporting grouped items to its listener. Success stores hasNext and the
 * context bytes for the next request; -201 is reported as a final page, and other failures pass
 * the error code with a null list.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetShowListRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

public final class ExhibitionListCallback implements JceCallback<GetShowListRsp> {
    final ExhibitionModel2 model;
    final ExhibitionModel2.Listener listener;

    public ExhibitionListCallback(ExhibitionModel2 model, ExhibitionModel2.Listener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onResponse(@NonNull JceResponse<GetShowListRsp> response) {
        Log.d("MuseumExhibitionModel", "onResult: " + response.rsp);
        List<ExhibitionItem> items;
        if (response.isSuccess()) {
            this.model.hasNext = response.rsp.iHasNext == 1;
            this.model.contextData = response.rsp.vContextData;

            items = this.model.loader.group(response.rsp.getVShow(), this.model.isFirstPage, this.model.hasNext);
            this.listener.onLoaded(0, items, this.model.isFirstPage, this.model.hasNext);
            // The flag is cleared after the listener call, so the listener still sees true for the
            // first page; an empty first page leaves it set, so the next non-empty page is again
            // treated as first.
            if (items.size() > 0 && this.model.isFirstPage) {
                this.model.isFirstPage = false;
            }
        } else if (response.head.ret == -201) {
            // -201 is handled as the last page of the list
            this.model.hasNext = false;
            items = this.model.loader.group(response.rsp.getVShow(), true, this.model.hasNext);
            this.listener.onLoaded(0, items, true, this.model.hasNext);
        } else {
            this.listener.onLoaded(response.head.ret, null, this.model.isFirstPage, false);
        }
    }
}

/*
 * Turns a museum-list page into MuseumItem rows for MuseumModel's listener and advances the
 * model's paging state. On success it saves hasNext and the context bytes that loadMore sends
 * next, maps each MuseumInfo to an item, appends a no-more row naming the city when the list has
 * ended, and hides the first row's divider on the first page. A -201 reply is built the same way
 * but as a last page; other failures report the error code with a null list.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;

import com.tencent.ar.museum.component.protocol.qjce.GetMuseumListRsp;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MuseumListCallback implements JceCallback<GetMuseumListRsp> {
    final MuseumModel model;
    final MuseumModel.Listener listener;

    public MuseumListCallback(MuseumModel model, MuseumModel.Listener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onResponse(@NonNull JceResponse<GetMuseumListRsp> response) {
        List<MuseumItem> items;
        if (response.isSuccess()) {
            this.model.hasNext = response.rsp.iHasNext == 1;
            this.model.contextData = response.rsp.vContextData;
            items = new ArrayList<>();
            for (MuseumInfo info : response.rsp.getVMuseum()) {
                MuseumItem item = new MuseumItem();
                item.id = info.iId;
                item.name = info.sName;
                item.logo = info.sLogoUrl;
                item.logoRes = CommonUtil.letterDrawable(CommonUtil.getPinyinInitial(info.sName));
                item.poster = info.sSplacardUrl;
                // Museums with an opening show (positive id) display its name and a tag; others
                // display their address instead.
                item.info = info.iOpeningShowId > 0 ? info.sOpeningShowName : info.sAddress;
                item.showTag = info.iOpeningShowId > 0;
                // iDistance is divided by 1000 and printed with one decimal, so 1500 becomes
                // "1.5KM"; the decimal mark follows the default locale.
                item.distance = String.format(Locale.getDefault(), "%.1fKM", (float) info.iDistance / 1000);
                item.showDistance = this.model.showDistance;
                items.add(item);
            }
            // The terminal row is added only when the server reports no further pages.
            if (!this.model.hasNext) {
                items.add(MuseumItem.noMore(this.model.city.sName));
            }
            if (this.model.isFirstPage && items.size() > 0) {
                items.get(0).showDivider = false;
            }
            this.listener.onLoaded(0, items, this.model.isFirstPage, this.model.hasNext);
            // Cleared after the listener call so it still receives true for page one; an empty
            // first page keeps the flag set.
            if (items.size() > 0 && this.model.isFirstPage) {
                this.model.isFirstPage = false;
            }
        } else if (response.head.ret == -201) {
            // -201 is handled as the last page of the list
            this.model.hasNext = false;
            items = new ArrayList<>();
            for (MuseumInfo info : response.rsp.getVMuseum()) {
                MuseumItem item = new MuseumItem();
                item.id = info.iId;
                item.name = info.sName;
                item.logo = info.sLogoUrl;
                item.logoRes = CommonUtil.letterDrawable(CommonUtil.getPinyinInitial(info.sName));
                item.poster = info.sSplacardUrl;
                item.info = info.iOpeningShowId > 0 ? info.sOpeningShowName : info.sAddress;
                item.showTag = info.iOpeningShowId > 0;
                item.distance = String.format(Locale.getDefault(), "%.1fKM", (float) info.iDistance / 1000);
                item.showDistance = this.model.showDistance;
                items.add(item);
            }
            // Here the no-more row is added unconditionally, and the listener is told isFirstPage
            // is true while the model's own flag is left as it was.
            items.add(MuseumItem.noMore(this.model.city.sName));
            items.get(0).showDivider = false;
            this.listener.onLoaded(0, items, true, this.model.hasNext);
        } else {
            this.listener.onLoaded(response.head.ret, null, this.model.isFirstPage, false);
        }
    }
}

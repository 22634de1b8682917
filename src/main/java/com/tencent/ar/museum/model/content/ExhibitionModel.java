/*
 * Pages through the shows of one city. queryItems sends a request of ten items starting from the
 * server-issued contextData. ExhibitionResponseCallback then writes back hasNext, contextData and
 * firstPage, and builds rows with buildItems. Because the grouper and those fields live on this
 * instance, one model should serve one city's list from first page to last.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.VisibleForTesting;

import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.component.protocol.qjce.ExhibitShowInfo;
import com.tencent.ar.museum.component.protocol.qjce.GetShowListReq;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.ArrayList;
import java.util.List;

public final class ExhibitionModel {
    private static final short PAGE_SIZE = 10;

    private ExhibitionGrouper grouper;

    public ExhibitionModel(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
        firstPage = true;
        hasNext = true;
        loadedItems = new ArrayList<>();
        pastItems = new ArrayList<>();
        upcomingItems = new ArrayList<>();

        // Type 0 is stamped on showing rows. The no-more row carries the city's name.
        grouper = new ExhibitionGrouper(0, ExhibitionItem.createNoMore(cityInfo.sName));

        jceService = JceServiceHolder.getRetrofit().create(JceService.class);
    }

    public JceService jceService;
    public CityInfo cityInfo;
    /**
     * Paging cursor from the last successful reply. It starts null, so the first request asks for
     * the beginning of the list.
     */
    public byte[] contextData;

    private List<ExhibitionItem> loadedItems;
    private List<ExhibitionItem> pastItems;
    private List<ExhibitionItem> upcomingItems;

    public boolean hasNext;
    /**
     * Stays true until a successful page yields at least one row, so an empty first reply still
     * counts as first page next time.
     */
    boolean firstPage;

    /**
     * Requests the city's next page of shows after contextData; ExhibitionResponseCallback updates
     * the paging state and reports to the callback.
     */
    public void queryItems(Callback callback) {
        // Each call uses the current contextData. Two calls before a reply arrives would both
        // request the same page.
        GetShowListReq req = new GetShowListReq(cityInfo.iId, PAGE_SIZE, contextData, -1);
        jceService.getMoreShow(req).enqueue(new ExhibitionResponseCallback(this, callback));
    }

    public interface Callback {
        void onResult(int ret, List<ExhibitionItem> items, boolean isFirstPage, boolean hasMore);
    }

    @VisibleForTesting
    final List<ExhibitionItem> buildItems(List<ExhibitShowInfo> shows, boolean isFirstPage, boolean hasMore) {
        return grouper.group(shows, isFirstPage, hasMore);
    }
}

package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.component.protocol.qjce.GetShowListReq;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

/**
 * Paging state for one museum's exhibition list. hasNext and isFirstPage start true, so the first
 * response is handled as page one.
 */
public final class ExhibitionModel2 {
    private static final short PAGE_SIZE = 10;
    public int museumId;
    public JceService service;
    private String museumName;
    public byte[] contextData;
    boolean isFirstPage;
    public boolean hasNext;
    ExhibitionGrouper loader;

    public ExhibitionModel2(int museumId, String museumName) {
        this.museumId = museumId;
        this.museumName = museumName;
        this.hasNext = true;
        this.isFirstPage = true;
        this.service = JceServiceHolder.getRetrofit().create(JceService.class);
        this.loader = new ExhibitionGrouper(3, null);
    }

    /**
     * Requests the museum's next page of shows after contextData; ExhibitionListCallback updates
     * the paging state and reports to the listener.
     */
    public void loadMoreExhibitions(Listener listener) {
        GetShowListReq req = new GetShowListReq(-1, PAGE_SIZE, contextData, museumId);
        service.getMoreShow(req).enqueue(new ExhibitionListCallback(this, listener));
    }

    public interface Listener {
        void onLoaded(int code, List<ExhibitionItem> list, boolean isFirstPage, boolean hasNext);
    }
}

package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ExhibitionItem;

import java.util.List;

/**
 * Paging state for one exhibition list. hasNext and isFirstPage start true, so the first response
 * is handled as page one.
 */
public final class ExhibitionModel2 {
    public int listType;
    public JceService service;
    private String category;
    public byte[] contextData;
    boolean isFirstPage;
    public boolean hasNext;
    ExhibitionGrouper loader;

    public ExhibitionModel2(int listType, String category) {
        this.listType = listType;
        this.category = category;
        this.hasNext = true;
        this.isFirstPage = true;
        this.service = JceServiceHolder.getRetrofit().create(JceService.class);
        this.loader = new ExhibitionGrouper(3, null);
    }

    public interface Listener {
        void onLoaded(int code, List<ExhibitionItem> list, boolean isFirstPage, boolean hasNext);
    }
}

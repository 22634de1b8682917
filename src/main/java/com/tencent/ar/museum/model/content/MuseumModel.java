package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.MuseumItem;

import java.util.List;

/**
 * Paging state for a city's museum list. contextData holds the vContextData of the last successful
 * page, and hasNext and isFirstPage start true.
 */
public final class MuseumModel {
    public JceService service;
    public CityInfo city;
    public boolean showDistance;
    public double latitude;
    public double longitude;
    public byte[] contextData;
    boolean isFirstPage;
    public boolean hasNext;

    public MuseumModel(CityInfo city, boolean showDistance, double latitude, double longitude) {
        this.city = city;
        this.showDistance = showDistance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isFirstPage = true;
        this.hasNext = true;
        this.service = JceServiceHolder.getRetrofit().create(JceService.class);
    }

    public interface Listener {
        void onLoaded(int code, List<MuseumItem> list, boolean isFirstPage, boolean hasNext);
    }
}

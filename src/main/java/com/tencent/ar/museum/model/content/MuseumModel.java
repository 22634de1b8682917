/*
 * Holds paging state for one city's museum list and issues page requests, with MuseumListCallback
 * writing hasNext, contextData and isFirstPage back after each reply. Both flags start true, so
 * the first loadMore asks for page one and its reply is handled as such.
 */
package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumListReq;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.MuseumItem;

import java.util.List;

public final class MuseumModel {
    private static final short PAGE_SIZE = 10;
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

    /**
     * Requests the page after contextData (the first page while it is null); MuseumListCallback
     * updates the paging state and reports to the listener.
     */
    public void loadMore(Listener listener) {
        // Each request asks for up to PAGE_SIZE (10) museums after the stored context bytes, with
        // the latitude and longitude given at construction; the fourth argument is fixed at 0.
        GetMuseumListReq req = new GetMuseumListReq(city.iId, PAGE_SIZE, contextData, 0, latitude, longitude);
        service.getMoreMuseum(req).enqueue(new MuseumListCallback(this, listener));
    }

    public interface Listener {
        void onLoaded(int code, List<MuseumItem> list, boolean isFirstPage, boolean hasNext);
    }
}

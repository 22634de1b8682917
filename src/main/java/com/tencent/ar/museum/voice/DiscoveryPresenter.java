/*
 * Loads the discovery home screen. loadDiscovery asks LocationProvider for a location, builds a
 * GetDiscoveryReq with coordinates if one arrived, and sends it through the network service under
 * a cache key derived from the request. On success, the five response sections, with empty ones
 * turned to null, are shown with status 0. On failure, the same request runs against the cache
 * service and is shown with status 10001, or with the cache's own ret if that also fails. A
 * response with every section empty is shown as status -1 with no data. The static helpers turn
 * museum and exhibition metadata into list items.
 */
package com.tencent.ar.museum.voice;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.tencent.a.a.b_2;
import com.tencent.ar.museum.voice.contract.HomeContract;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisNearMuseumMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisNearShowMeta;
import com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCacheKeys;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.LocationProvider;

import java.util.ArrayList;
import java.util.List;

public final class DiscoveryPresenter extends ValueCell<HomeContract.DiscoveryView> implements HomeContract.DiscoveryPresenter {

    /**
     * The live network service is created once in the constructor. The cache fallback builds its
     * own service from getCacheRetrofit on each failure.
     */
    JceService service;
    /**
     * Holds the last value delivered by the location callback, possibly null, and keeps it after
     * loadDiscovery returns.
     */
    b_2 location;

    /**
     * Maps both null and empty to null, so the all-empty checks below need only test for null. A
     * non-empty list is returned as the same object.
     */
    static <T extends List> T nullIfEmpty(T list) {
        return list == null || list.size() == 0 ? null : list;
    }

    public DiscoveryPresenter(HomeContract.DiscoveryView view) {
        this.value = view;
        service = JceServiceHolder.getNetworkRetrofit().create(JceService.class);
    }

    @VisibleForTesting
    static ArrayList<MuseumItem> toMuseumItems(List<DisNearMuseumMeta> meta) {
        ArrayList<MuseumItem> museums = null;
        if (meta != null) {
            museums = new ArrayList<>();
            for (final DisNearMuseumMeta museumMeta : meta) {
                MuseumItem museumItem = new MuseumItem();
                museumItem.id = museumMeta.iId;
                museumItem.name = museumMeta.sName;
                museumItem.logo = museumMeta.sLogoUrl;
                museumItem.poster = museumMeta.sSplacardUrl;
                museumItem.logoRes = CommonUtil.letterDrawable(CommonUtil.getPinyinInitial(museumItem.name));
                museums.add(museumItem);
            }
            if (museums.size() == 1) {
                MuseumItem item = new MuseumItem();
                item.type = 1;
                museums.add(item);
            }
        }
        return museums;
    }


    /**
     * Each show becomes an item of type 3, with sCollectorName stored in the location field. Only
     * the first item gets showDivider set to false, and null input returns null.
     */
    static ArrayList<ExhibitionItem> toExhibitionItems(List<DisNearShowMeta> meta) {
        ArrayList<ExhibitionItem> showItems = null;
        if (meta != null) {
            showItems = new ArrayList<>();
            for (final DisNearShowMeta showMeta : meta) {
                ExhibitionItem item = new ExhibitionItem();
                item.type = 3;
                item.id = showMeta.iShowId;
                item.name = showMeta.sTitle;
                item.preview = showMeta.sPicUrl;
                item.date = showMeta.sShowTime;
                item.location = showMeta.sCollectorName;
                showItems.add(item);
            }
            if (showItems.size() > 0) {
                showItems.get(0).showDivider = false;
            }
        }
        return showItems;
    }

    @Override
    public void loadDiscovery() {
        // Everything below runs inside the location callback, so no request is sent until
        // LocationProvider answers. The request goes out whatever errorCode says; a null info only
        // leaves the coordinates unset.
        LocationProvider.getInstance().requestLocation(new LocationProvider.LocationListener() {
            @Override
            public void onLocation(b_2 info, int errorCode, String errorMessage) {
                location = info;
                final GetDiscoveryReq req = new GetDiscoveryReq();
                if (location != null) {
                    // The location's b() and c() values are narrowed to float and passed to the
                    // latitude and longitude setters.
                    req.setFLatitude((float) location.b());
                    req.setFLongitude((float) location.c());
                }
                // The key is computed from the finished request, after the coordinates are set.
                // The cache fallback below reuses both req and the key.
                final String cacheKey = JceCacheKeys.buildCacheKey(req);
                service.getDiscovery(req, cacheKey).enqueue(new JceCallback<GetDiscoveryRsp>() {
                    @Override
                    public void onResponse(@NonNull final JceResponse<GetDiscoveryRsp> response) {
                        Log.d("DiscoveryPresenter", "onResult: " + response.rsp);
                        if (response.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<DisBannerMeta> banners = nullIfEmpty(response.rsp.vBanner);
                                    ArrayList<DisNearShowMeta> exhibitionItems = nullIfEmpty(response.rsp.vNearShow);
                                    ArrayList<DisHotAttrMeta> exhibits = nullIfEmpty(response.rsp.vHotAttr);
                                    ArrayList<DisHotCommentMeta> comments = nullIfEmpty(response.rsp.vHotComment);
                                    ArrayList<DisNearMuseumMeta> museums = nullIfEmpty(response.rsp.vNearMuseum);
                                    // Status -1 means no section had data. Otherwise 0 marks live
                                    // data, with null standing in for each empty section.
                                    if (banners == null && exhibitionItems == null && exhibits == null && comments == null && museums == null) {
                                        value.showDiscovery(-1, null, null, null, null, null);
                                    } else {
                                        value.showDiscovery(0, banners, toExhibitionItems(exhibitionItems), exhibits, comments, toMuseumItems(museums));
                                    }
                                }
                            });

                        } else { // 请求失败，加载缓存
                            // The same request and cache key as the live call.
                            final JceResponse<GetDiscoveryRsp> cachedResponse =
                                    JceServiceHolder.getCacheRetrofit()
                                            .create(JceService.class)
                                            .getDiscovery(req, cacheKey)
                                            .execute();
                            // The cached response is fetched with execute() before this runnable
                            // is posted, so only the view update runs on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("DiscoveryPresenter", "getDiscoveryCache: " + cachedResponse.rsp);
                                    if (cachedResponse.isSuccess()) {
                                        ArrayList<DisBannerMeta> banners = nullIfEmpty(cachedResponse.rsp.vBanner);
                                        ArrayList<DisNearShowMeta> exhibitionItems = nullIfEmpty(cachedResponse.rsp.vNearShow);
                                        ArrayList<DisHotAttrMeta> exhibits = nullIfEmpty(cachedResponse.rsp.vHotAttr);
                                        ArrayList<DisHotCommentMeta> comments = nullIfEmpty(cachedResponse.rsp.vHotComment);
                                        ArrayList<DisNearMuseumMeta> museums = nullIfEmpty(cachedResponse.rsp.vNearMuseum);
                                        if (banners == null && exhibitionItems == null && exhibits == null && comments == null && museums == null) {
                                            value.showDiscovery(-1, null, null, null, null, null);
                                        } else {
                                            // Status 10001 tells the view the data came from the
                                            // cache path rather than the live call. An all-empty
                                            // cache still reports -1.
                                            value.showDiscovery(10001, banners, toExhibitionItems(exhibitionItems), exhibits, comments, toMuseumItems(museums));
                                        }
                                    } else {
                                        // When the cache also fails, its head.ret is passed on as
                                        // the status with no data.
                                        value.showDiscovery(cachedResponse.head.ret, null, null, null, null, null);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}

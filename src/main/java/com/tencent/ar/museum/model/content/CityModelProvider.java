/*
 * Hands out two lazily created CityModelBase singletons, one for exhibition cities and one for
 * museum cities, which differ only in their request and response types. Each fetchCities enqueues
 * a network call. On success it posts the hot cities, the located city and the built city list; on
 * failure it falls back to loadCachedCities. loadCachedCities runs the same request synchronously
 * against the cache Retrofit. If that also fails, it posts null lists and an ERROR_LOCATE_FAIL
 * located city.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCacheKeys;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.LocatedCity;

/**
 * 城市模型提供类
 */
public final class CityModelProvider {
    private static CityModelBase museumModel;
    private static CityModelBase exhibitionModel;

    /**
     * 返回展览城市模型
     * @return 展览城市模型
     */
    public static CityModelBase getExhibitionModel() {
        // The model is created on the first call and reused afterwards, so later callers observe
        // the same LiveData. The check and the assignment take no lock.
        if (exhibitionModel != null) {
            return exhibitionModel;
        }

        exhibitionModel = new CityModelBase() {
            @Override
            protected final void fetchCities() {
                GetCityListForShowReq req = new GetCityListForShowReq();
                // The call is asynchronous and its results are posted with postValue, which can be
                // called from any thread.
                jceService.getCityList(req, JceCacheKeys.buildCacheKey(req))
                        .enqueue(new JceCallback<GetCityListForShowRsp>() {
                    @Override
                    public final void onResponse(@NonNull JceResponse<GetCityListForShowRsp> response) {
                        Log.d("CityModel", "exhibition city: " + response.rsp);
                        if (response.isSuccess()) {
                            hotCities.postValue(response.rsp.vHot);
                            // findCity uses the cityName and location that locate set before this
                            // fetch started.
                            locatedCity.postValue(findCity(response.rsp.mAll, cityName));
                            cityItems.postValue(buildCityItems(response.rsp.mAll));
                        } else {
                            // A failed network call falls back to the cache, which is read
                            // synchronously on this callback's thread.
                            loadCachedCities();
                        }
                    }
                });
            }

            @Override
            protected final void loadCachedCities() {
                GetCityListForShowReq req = new GetCityListForShowReq();
                // This service is built on the cache Retrofit. Its key is built the same way as in
                // fetchCities, from a fresh request of the same type.
                JceService cachedService = JceServiceHolder.getCacheRetrofit().create(JceService.class);
                JceResponse<GetCityListForShowRsp> response = cachedService
                        .getCityList(req, JceCacheKeys.buildCacheKey(req)).execute();
                Log.d("CityModel", "cached exhibition city: " + response.rsp);
                if (response.isSuccess()) {
                    hotCities.postValue(response.rsp.vHot);
                    locatedCity.postValue(findCity(response.rsp.mAll, cityName));
                    cityItems.postValue(buildCityItems(response.rsp.mAll));
                } else {
                    // Both lists become null, and the located city carries ERROR_LOCATE_FAIL with
                    // no city info.
                    hotCities.postValue(null);
                    cityItems.postValue(null);
                    locatedCity.postValue(new LocatedCity(LocatedCity.ERROR_LOCATE_FAIL, null));
                }
            }
        };
        return exhibitionModel;
    }

    /**
     * 返回博物馆城市模型
     * @return 博物馆城市模型
     */
    public static CityModelBase getMuseumModel() {
        // Uses the same lazy creation as getExhibitionModel. The museum model keeps its own
        // LiveData, location and cityName.
        if (museumModel != null) {
            return museumModel;
        }

        museumModel = new CityModelBase() {
            @Override
            protected final void fetchCities() {
                GetCityListForMuseumReq req = new GetCityListForMuseumReq();
                // Mirrors the exhibition fetch with GetCityListForMuseumReq. The response's vHot
                // and mAll feed the same three LiveData.
                jceService.getCityList(req, JceCacheKeys.buildCacheKey(req))
                        .enqueue(new JceCallback<GetCityListForMuseumRsp>() {
                    @Override
                    public final void onResponse(@NonNull JceResponse<GetCityListForMuseumRsp> response) {
                        Log.d("CityModel", "museum city: " + response.rsp);
                        if (response.isSuccess()) {
                            hotCities.postValue(response.rsp.vHot);
                            locatedCity.postValue(findCity(response.rsp.mAll, cityName));
                            cityItems.postValue(buildCityItems(response.rsp.mAll));
                        } else {
                            // Falls back to the cached museum list on the callback's thread.
                            loadCachedCities();
                        }
                    }
                });
            }

            @Override
            protected final void loadCachedCities() {
                GetCityListForMuseumReq req = new GetCityListForMuseumReq();
                JceService cachedService = JceServiceHolder.getCacheRetrofit().create(JceService.class);
                JceResponse<GetCityListForMuseumRsp> response = cachedService
                        .getCityList(req, JceCacheKeys.buildCacheKey(req)).execute();
                Log.d("CityModel", "cached museum city: " + response.rsp);
                if (response.isSuccess()) {
                    hotCities.postValue(response.rsp.vHot);
                    locatedCity.postValue(findCity(response.rsp.mAll, cityName));
                    cityItems.postValue(buildCityItems(response.rsp.mAll));
                } else {
                    // Produces the same failure output as the exhibition cache path.
                    hotCities.postValue(null);
                    cityItems.postValue(null);
                    locatedCity.postValue(new LocatedCity(LocatedCity.ERROR_LOCATE_FAIL, null));
                }
            }
        };
        return museumModel;
    }
}

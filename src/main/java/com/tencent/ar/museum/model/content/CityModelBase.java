/*
 * Holds the data behind a city picker as LiveData: the located city, the hot cities and the full
 * grouped list. locate asks LocationProvider for a position, derives cityName from it and calls
 * the subclass's fetchCities, which fills the three LiveData with help from buildCityItems and
 * findCity. loadCachedCities is the subclass hook for reading stored data instead. findCity reads
 * location, so it depends on locate having delivered a location first.
 */
package com.tencent.ar.museum.model.content;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.a.a.b_2;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.CityItem;
import com.tencent.ar.museum.model.bean.LocatedCity;
import com.tencent.ar.museum.util.LocationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class CityModelBase {
    /**
     * 定位城市
     */
    public MutableLiveData<LocatedCity> locatedCity = new MutableLiveData<>();
    /**
     * 热门城市
     */
    public MutableLiveData<List<CityInfo>> hotCities = new MutableLiveData<>();
    /**
     * 城市选择界面的所有城市
     */
    public MutableLiveData<List<CityItem>> cityItems = new MutableLiveData<>();

    /**
     * 位置
     */
    protected b_2 location;

    protected String cityName;
    /**
     * Each model creates its own service from the network Retrofit when the model is constructed.
     */
    protected JceService jceService = JceServiceHolder.getNetworkRetrofit().create(JceService.class);

    @VisibleForTesting
    public CityModelBase() {}

    /**
     * 重新定位
     */
    public final void locate() {
        LocationProvider.getInstance().requestLocation(new LocationProvider.LocationListener() {
            @Override
            public final void onLocation(b_2 newLocation, int errorCode, String msg) {
                Log.d("CityModel", "onLocationChanged: " + errorCode + " " + msg + " " + newLocation);
                location = newLocation;
                String cityNameFromLocation = location.e();
                // An empty name falls back to a fixed default. A name ending in "市" is cut at its
                // first "市", so "X市" becomes "X" and "A市B市" becomes "A".
                if (TextUtils.isEmpty(cityNameFromLocation)) {
                    cityNameFromLocation = "北京";
                } else if (cityNameFromLocation.endsWith("市")) {
                    cityNameFromLocation = cityNameFromLocation.substring(0, cityNameFromLocation.indexOf("市"));
                }
                // cityName is assigned before fetchCities runs, so findCity matches against the
                // new name.
                cityName = cityNameFromLocation;
                fetchCities();
            }
        });
    }

    /**
     * 读取本地缓存的城市数据
     */
    protected abstract void loadCachedCities();

    /**
     * 获取网络远端的城市数据
     */
    protected abstract void fetchCities();

    /**
     * 构建城市列表
     * @param response 服务器返回的城市列表结构
     * @return 用于城市选择界面展示的列表
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    protected static List<CityItem> buildCityItems(Map<String, ? extends List<CityInfo>> response) {
        List<CityItem> cityItems = new ArrayList<>();
        List<String> sortedLabels = new ArrayList<>(response.keySet());
        // Labels are put in natural String order whatever order the map returns them in.
        Collections.sort(sortedLabels);
        for (String label : sortedLabels) {
            cityItems.add(CityItem.fromLabel(label));
            for (CityInfo info : response.get(label)) {
                cityItems.add(CityItem.fromCityInfo(info));
            }
            // The last item of each group has its divider turned off; that item is the label
            // itself when the group is empty. For {"B":[b1],"A":[a1,a2]} the list is A, a1, a2, B,
            // b1, with no divider under a2 or b1.
            CityItem lastItem = cityItems.get(cityItems.size() - 1);
            lastItem.showDivider = false;
        }
        return cityItems;
    }

    /**
     * 匹配用户当前地理位置的城市数据
     * @param response 服务器返回的城市数据
     * @param city 匹配的城市名称
     * @return 用于显示的城市对象
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    protected final LocatedCity findCity(Map<String, ? extends List<CityInfo>> response, String city) {
        // The first CityInfo whose sName equals city wins, in the map's iteration order.
        for (List<CityInfo> cityInfoList : response.values()) {
            for (CityInfo info : cityInfoList) {
                if (TextUtils.equals(info.sName, city)) {
                    return new LocatedCity(info, location.b(), location.c());
                }
            }
        }
        // With no match, a placeholder with iId -1 and the searched name is returned, so both
        // paths produce a LocatedCity.
        CityInfo cityInfo = new CityInfo();
        cityInfo.iId = -1;
        cityInfo.sName = city;
        return new LocatedCity(cityInfo, location.b(), location.c());
    }
}

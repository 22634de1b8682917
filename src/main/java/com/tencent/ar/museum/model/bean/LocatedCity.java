/*
 * Outcome of locating a city: an error code with an optional city, or a city with coordinates.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.CityInfo;

public class LocatedCity {
    public static int ERROR_LOCATE_FAIL = -1;

    public CityInfo cityInfo;
    public double longitude;
    public double latitude;
    public int error;

    /**
     * Failure form; coordinates are zero.
     */
    public LocatedCity(int error, CityInfo cityInfo) {
        this.error = error;
        this.cityInfo = cityInfo;
        longitude = 0;
        latitude = 0;
    }

    /**
     * Success form; error keeps its default of 0.
     */
    public LocatedCity(CityInfo info, double latitude, double longitude) {
        this.cityInfo = info;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}

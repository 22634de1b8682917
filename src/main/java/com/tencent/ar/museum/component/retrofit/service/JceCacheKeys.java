/*
 * Builds values for the Jce-Cache-Key header argument of the cached JceService methods.
 */
package com.tencent.ar.museum.component.retrofit.service;

import com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryReq;
import com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailReq;

public final class JceCacheKeys {

    /**
     * Painting and device detail keys join a fixed number and the request's iId, so each item gets
     * its own key: a painting with iId 42 gives "1-42", a device with iId 7 gives "16-7". The city
     * list and discovery keys are the bare number, one key per request type whatever the request's
     * fields. Any other type throws IllegalArgumentException, and a null request throws
     * NullPointerException from getClass().
     */
    public static String buildCacheKey(Object request) {
        StringBuilder stringBuilder = new StringBuilder();
        if (request instanceof GetPaintingDetailReq) {
            GetPaintingDetailReq getPaintingDetailReq = (GetPaintingDetailReq) request;
            stringBuilder.append(1).append("-").append(getPaintingDetailReq.getIId());
            return stringBuilder.toString();
        }

        if (request instanceof  GetCityListForShowReq) {
            stringBuilder.append(15);
            return stringBuilder.toString();
        }

        if (request instanceof  GetCityListForMuseumReq) {
            stringBuilder.append(19);
            return stringBuilder.toString();
        }

        if (request instanceof  GetDiscoveryReq) {
            stringBuilder.append(13);
            return stringBuilder.toString();
        }

        if (request instanceof GetDeviceDetailReq) {
            GetDeviceDetailReq getDeviceDetailReq = (GetDeviceDetailReq) request;
            stringBuilder.append(16).append("-").append(getDeviceDetailReq.getIId());
            return stringBuilder.toString();
        }

        throw new IllegalArgumentException("Not support for " + request.getClass());
    }
}

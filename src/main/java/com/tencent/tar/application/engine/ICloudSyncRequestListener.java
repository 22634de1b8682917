/*
 * Callbacks for a cloud sync request: location results with counts, success status, and markers to
 * add, which return an int.
 */
package com.tencent.tar.application.engine;

import com.tencent.tar.cloud.museum.ARInfoResult;

import java.util.List;

public interface ICloudSyncRequestListener {

    void onLocationResult(List<ARInfoResult.ARRetrievalInfo> ssdInfos, int count, int total);

    void onSyncRequestStatus(boolean isSucc);

    int onMarkerToAdd(String markerJson, String cloudTag);

}

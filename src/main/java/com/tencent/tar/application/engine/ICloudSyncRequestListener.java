package com.tencent.tar.application.engine;

import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;

import java.util.List;

/**
 * Callbacks for a cloud sync request: located items, overall status, and markers to add.
 */
public interface ICloudSyncRequestListener {

    void onLocationResult(List<CloudSSDInfo> ssdInfos, int count, int total);

    void onSyncRequestStatus(boolean isSucc);

    int onMarkerToAdd(String markerJson, String cloudTag);

}

package com.tencent.downloadsdk;

import com.tencent.downloadsdk.http.HttpMethods;
import com.tencent.downloadsdk.util.DeviceUtils;

import java.io.Serializable;

/**
 * Download parameters for one network type, stored serialized in download_setting_table.
 * Timeouts are in seconds, sizes in bytes, mSpeedSampleRate in milliseconds.
 */
public class DownloadSettingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mNetWorkType;
    public long mVersion;
    public int mReadBufferSize = 16 * 1024;
    public int mSpeedSampleRate = 1000;
    public int mConnTimeout = 15;
    public int mSocketTimeout = 15;
    public int mMaxHTTPRedirectTimes = 5;
    public int mRetryCount = 3;
    public int mMaxThreadNum = 2;
    public long mMaxChunkSize = 0;
    public long mMinSegmentSize = 1024 * 1024;
    public long mWriteDBBufferSize = 64 * 1024;
    public boolean mbIsThreadReuse = true;
    public HttpMethods.HttpMethod mHttpMethod = HttpMethods.HttpMethod.GET;

    /**
     * The network type as DeviceUtils numbers it: 1 for Wi-Fi, 2 to 9 for the known APNs, 10 for
     * none or unknown.
     */
    public static int getNetworkType() {
        return DeviceUtils.getNetworkType(DownloadManager.getInstance().getAppContext());
    }
}

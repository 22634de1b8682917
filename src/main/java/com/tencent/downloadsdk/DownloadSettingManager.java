package com.tencent.downloadsdk;

import com.tencent.downloadsdk.database2.DownloadSettingTable;

import java.util.ArrayList;

/**
 * Holds the settings stored in download_setting_table and picks the one for the current network.
 */
public class DownloadSettingManager {
    private static DownloadSettingManager mInstance = null;
    private ArrayList<DownloadSettingInfo> mSettings = null;

    public static synchronized DownloadSettingManager getInstance() {
        if (mInstance == null)
            mInstance = new DownloadSettingManager();

        return mInstance;
    }

    public synchronized void loadSettings() {
        mSettings = new DownloadSettingTable().loadSettings();
    }

    /**
     * The stored setting for the current network type, or the defaults when none is stored.
     */
    public synchronized DownloadSettingInfo getSetting() {
        int networkType = DownloadSettingInfo.getNetworkType();
        if (mSettings != null) {
            for (DownloadSettingInfo info : mSettings) {
                if (info.mNetWorkType == networkType)
                    return info;
            }
        }
        DownloadSettingInfo info = new DownloadSettingInfo();
        info.mNetWorkType = networkType;
        return info;
    }
}

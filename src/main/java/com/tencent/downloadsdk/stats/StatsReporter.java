package com.tencent.downloadsdk.stats;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadSDKConfig;
import com.tencent.downloadsdk.util.DeviceUtils;
import com.tencent.downloadsdk.util.DownloadLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;

/**
 * 数据上报类；
 */
public final class StatsReporter {

    /**
     * Flattens the stats into short B-keys for the event report. Later puts overwrite earlier
     * ones, so extraParams can replace any B-key set before it, while B30 and B111 always override
     * extraParams.
     */
    private static HashMap<String, String> buildParams(TaskStatsInfo statsInfo) {
        HashMap<String, String> result = new HashMap<>();
        result.put("B1", statsInfo.taskId);
        result.put("B2", DownloadSDKConfig.CLIENT_PKG_NAME);
        result.put("B3", DownloadSDKConfig.CLIENT_VERSION_NAME);
        result.put("B4", DownloadSDKConfig.CLIENT_VERSION_CODE + "");
        if (!TextUtils.isEmpty(DownloadSDKConfig.CLIENT_QUA)) {
            // QUA strings are URL-encoded; empty ones are left out rather than sent as empty keys.
            result.put("B5", URLEncoder.encode(DownloadSDKConfig.CLIENT_QUA));
        }
        result.put("B6", DownloadSDKConfig.SDK_VERSION + "");
        result.put("B7", statsInfo.startSize + "");
        result.put("B8", statsInfo.endSize + "");
        if (!TextUtils.isEmpty(DownloadSDKConfig.HEAD_QUA)) {
            result.put("B9", URLEncoder.encode(DownloadSDKConfig.HEAD_QUA));
        }
        result.put("B10",
                DownloadSDKConfig.getPhoneGuid(DownloadManager.getInstance().getAppContext()));
        // Storage sizes are gathered only when netStatus is non-zero; -1 means the size was not
        // measured.
        if (statsInfo.netStatus != 0) {
            long rom = -1;
            File dataDir = Environment.getDataDirectory();
            if (dataDir.exists()) {
                StatFs statFs = new StatFs(dataDir.getPath());
                long blockSize = statFs.getBlockSize();
                long totalBlock = statFs.getBlockCount();
                // Total capacity of the data partition, not free space.
                rom = blockSize * totalBlock;
            }
            result.put("B11", String.valueOf(rom));
            long sdc = -1;
            if (DeviceUtils.isSdcardWritable()) {
                File dir = Environment.getExternalStorageDirectory();
                if (dir.exists()) {
                    StatFs statFs = new StatFs(dir.getPath());
                    long blockSize = statFs.getBlockSize();
                    @SuppressWarnings("deprecation")
                    long availableBlock = statFs.getAvailableBlocks();
                    // Unlike B11, this is free space, and only on writable external storage.
                    sdc = blockSize * availableBlock;
                }
            }
            result.put("B12", String.valueOf(sdc));
            if (!TextUtils.isEmpty(statsInfo.storagePath)) {
                result.put("B13", statsInfo.storagePath);
            }
        }
        result.put("B14", statsInfo.downloadedBytes + "");
        result.put("B15", statsInfo.totalBytes + "");
        result.put("B16", "" + statsInfo.firstDataTime);
        result.put("B17", "" + statsInfo.firstDataPoint);
        result.put("B18", statsInfo.retryCount + "");
        result.put("B19", statsInfo.elapsedTime + "");
        result.put("B20", statsInfo.response);
        result.put("B21", statsInfo.netStatus + "");
        result.put("B22", statsInfo.errorType + "");
        // Each segment becomes 18 comma-separated fields ending in ';'. IP, header and extra lists
        // join their non-empty items with '+'. Segment order follows the HashMap, not the offset.
        if (statsInfo.segments.size() > 0) {
            StringBuilder segment = new StringBuilder();
            Collection<TaskReport> list = statsInfo.segments.values();
            for (TaskReport report : list) {
                segment.append(report.segmentStart).append(",");
                segment.append(URLEncoder.encode(report.host)).append(",");
                if (report.ipList != null) {
                    for (String ip : report.ipList) {
                        if (!TextUtils.isEmpty(ip)) {
                            segment.append(URLEncoder.encode(ip)).append("+");
                        }
                    }
                }
                segment.append(",");
                segment.append(URLEncoder.encode(report.connectUrl)).append(",");
                segment.append(report.retryTimes).append(",");
                segment.append(report.downloadBytes).append(",");
                segment.append(report.clientIp).append(",");
                segment.append(report.cookie).append(",");
                segment.append(report.startTime).append(",");
                segment.append(report.endTime).append(",");
                segment.append(report.firstByteTime).append(",");
                segment.append(report.lastByteTime).append(",");
                segment.append(report.statusCode).append(",");
                segment.append(report.errorCode).append(",");
                segment.append(report.errorType).append(",");
                if (report.headers != null) {
                    for (String header : report.headers) {
                        if (!TextUtils.isEmpty(header)) {
                            segment.append(header).append("+");
                        }
                    }
                }
                segment.append(",");
                if (report.extras != null) {
                    for (String extra : report.extras) {
                        if (!TextUtils.isEmpty(extra)) {
                            segment.append(extra).append("+");
                        }
                    }
                }
                segment.append(",");
                if (!TextUtils.isEmpty(report.responseText)) {
                    segment.append(URLEncoder.encode(report.responseText));
                } else {
                    // A null response is appended as the text "null".
                    segment.append(report.responseText);
                }
                segment.append(";");
            }
            result.put("B23", segment.toString());
        }
        result.put("B25", statsInfo.resultCode + "");
        if (statsInfo.urls != null && statsInfo.urls.size() > 0) {
            StringBuilder urls = new StringBuilder();
            for (String url : statsInfo.urls) {
                // Every URL is followed by a comma, including the last.
                urls.append(url).append(",");
            }
            result.put("B26", urls.toString());
        }
        if (statsInfo.extraParams != null && statsInfo.extraParams.size() > 0) {
            result.putAll(statsInfo.extraParams);
        }
        result.put("B30", (statsInfo.isSilent ? 1 : 0) + "");

        if (!TextUtils.isEmpty(statsInfo.extraInfo)) {
            result.put("B111", statsInfo.extraInfo);
        }

        return result;
    }

    /**
     * Copies the final results into the stats object, builds the parameters and sends one event.
     * With a null stats object, only the task id and a marker are sent.
     */
    public static void reportTaskStats(String taskId, TaskStatsInfo taskStatsInfo,
            int result, String storagePath, long downloadedBytes, long elapsedTime, long totalBytes,
            long firstDataTime, long firstDataPoint, byte[] response, int netStatus, int errorType) {
        if (taskStatsInfo != null) {
            taskStatsInfo.storagePath = storagePath;
            taskStatsInfo.downloadedBytes = downloadedBytes;
            taskStatsInfo.elapsedTime = elapsedTime;
            taskStatsInfo.totalBytes = totalBytes;
            taskStatsInfo.firstDataTime = firstDataTime;
            taskStatsInfo.firstDataPoint = firstDataPoint;
            taskStatsInfo.resultCode = result;
            if (response != null) {
                try {
                    // Decoded with the platform default charset.
                    taskStatsInfo.response = new String(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            taskStatsInfo.netStatus = netStatus;
            taskStatsInfo.errorType = errorType;
            HashMap<String, String> params =
                    buildParams(taskStatsInfo);
            // A netStatus of 0 is passed as the real-time flag.
            boolean isReal = netStatus == 0;
            params.put("B110", taskId);
            DownloadLog.debug("TMDownloadSDK", params.toString());
            // When the serialized map exceeds 10240 characters, everything except the task id is
            // dropped. B123 then records the length of what is actually sent, measured before B123
            // itself is added.
            if (params.toString().length() > 10240) {
                params = new HashMap<>();
                params.put("B110", taskId);
            }
            params.put("B123", "params size :" + params.toString().length());
            UserAction.onUserAction("TMDownloadSDK", isReal, 0L,
                    0L, params, true);
        } else {
            HashMap<String, String> params = new HashMap<>();
            boolean isReal = netStatus == 0;
            params.put("B110", taskId);
            params.put("B123", "taskStatsInfo is null");
            UserAction.onUserAction("TMDownloadSDK", isReal, 0L,
                    0L, params, true);
        }
    }

}

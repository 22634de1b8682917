/*
 * Flattens a download task's statistics into a map of short string keys and sends it as one event
 * through UserAction.onUserAction. reportTaskStats first copies the final task figures into the
 * TaskStatsInfo. buildParams then reads that object, the SDK configuration and, for failed tasks,
 * device storage sizes to fill the map. An oversized map is cut down to the task id before
 * sending, and a missing stats object still sends a small event naming the task.
 */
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
     * Sets B1 to B4, B6 to B8 and B10 on every call, and sets B5 and B9 only when the QUA strings
     * are non-empty.
     */
    private static HashMap<String, String> buildParams(TaskStatsInfo statsInfo) {
        HashMap<String, String> result = new HashMap<>();
        result.put("B1", statsInfo.taskId);
        result.put("B2", DownloadSDKConfig.CLIENT_PKG_NAME);
        result.put("B3", DownloadSDKConfig.CLIENT_VERSION_NAME);
        result.put("B4", DownloadSDKConfig.CLIENT_VERSION_CODE + "");
        if (!TextUtils.isEmpty(DownloadSDKConfig.CLIENT_QUA)) {
            result.put("B5", URLEncoder.encode(DownloadSDKConfig.CLIENT_QUA));
        }
        result.put("B6", DownloadSDKConfig.SDK_VERSION + "");
        result.put("B7", statsInfo.appId + "");
        result.put("B8", statsInfo.apkId + "");
        if (!TextUtils.isEmpty(DownloadSDKConfig.HEAD_QUA)) {
            result.put("B9", URLEncoder.encode(DownloadSDKConfig.HEAD_QUA));
        }
        result.put("B10",
                DownloadSDKConfig.getPhoneGuid(DownloadManager.getInstance().getAppContext()));
        // Storage sizes are gathered only when errorCode is non-zero; -1 means the size was not
        // measured.
        if (statsInfo.errorCode != 0) {
            long rom = -1;
            File dataDir = Environment.getDataDirectory();
            if (dataDir.exists()) {
                StatFs statFs = new StatFs(dataDir.getPath());
                long blockSize = statFs.getBlockSize();
                long totalBlock = statFs.getBlockCount();
                // B11 is the total size of the data partition: 4096-byte blocks times 1,000,000
                // blocks gives 4,096,000,000.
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
                    // Unlike B11, B12 counts only the free blocks of external storage, and it
                    // stays -1 when the card is not writable or its directory is missing.
                    sdc = blockSize * availableBlock;
                }
            }
            result.put("B12", String.valueOf(sdc));
            if (!TextUtils.isEmpty(statsInfo.storagePath)) {
                result.put("B13", statsInfo.storagePath);
            }
        }
        result.put("B14", statsInfo.totalLength + "");
        result.put("B15", statsInfo.elapsedMillis + "");
        result.put("B16", "" + statsInfo.startTime);
        result.put("B17", "" + statsInfo.endTime);
        result.put("B18", statsInfo.taskType + "");
        result.put("B19", statsInfo.fileLength + "");
        // The response may be null here, which HashMap stores as a null value.
        result.put("B20", statsInfo.response);
        result.put("B21", statsInfo.errorCode + "");
        result.put("B22", statsInfo.errorType + "");
        // Each segment becomes 18 comma-separated fields ending in ';'. URL, retry and error lists
        // join their non-empty items with '+'. Segment order follows the HashMap, not the segment id.
        if (statsInfo.segments.size() > 0) {
            StringBuilder segment = new StringBuilder();
            Collection<TaskReport> list = statsInfo.segments.values();
            for (TaskReport report : list) {
                segment.append(report.segmentId).append(",");
                segment.append(URLEncoder.encode(report.sourceUrl)).append(",");
                if (report.jumpUrls != null) {
                    for (String jumpUrl : report.jumpUrls) {
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            // Each kept jump URL is followed by '+', so [a, empty, b] becomes
                            // a+b+, and an empty or null list leaves the field empty.
                            segment.append(URLEncoder.encode(jumpUrl)).append("+");
                        }
                    }
                }
                segment.append(",");
                segment.append(URLEncoder.encode(report.connectUrl)).append(",");
                segment.append(report.networkType).append(",");
                segment.append(report.version).append(",");
                segment.append(report.dstIp).append(",");
                segment.append(report.contentType).append(",");
                segment.append(report.receivedLength).append(",");
                segment.append(report.elapsedMillis).append(",");
                segment.append(report.startTime).append(",");
                segment.append(report.endTime).append(",");
                segment.append(report.statusCode).append(",");
                segment.append(report.resultCode).append(",");
                segment.append(report.errorType).append(",");
                if (report.retryInfo != null) {
                    for (String retry : report.retryInfo) {
                        if (!TextUtils.isEmpty(retry)) {
                            segment.append(retry).append("+");
                        }
                    }
                }
                segment.append(",");
                if (report.errorInfo != null) {
                    for (String error : report.errorInfo) {
                        if (!TextUtils.isEmpty(error)) {
                            segment.append(error).append("+");
                        }
                    }
                }
                segment.append(",");
                if (!TextUtils.isEmpty(report.headerInfo)) {
                    segment.append(URLEncoder.encode(report.headerInfo));
                } else {
                    // A null header info is appended as the text "null".
                    segment.append(report.headerInfo);
                }
                segment.append(";");
            }
            result.put("B23", segment.toString());
        }
        result.put("B25", statsInfo.networkType + "");
        if (statsInfo.urls != null && statsInfo.urls.size() > 0) {
            StringBuilder urls = new StringBuilder();
            for (String url : statsInfo.urls) {
                // Each URL is followed by a comma, so [a, b] gives a,b, with a trailing separator.
                urls.append(url).append(",");
            }
            result.put("B26", urls.toString());
        }
        if (statsInfo.extraParams != null && statsInfo.extraParams.size() > 0) {
            // Extra parameters are merged after the fixed keys, so one named like B1 to B26
            // replaces the built value. B30, and B111 when set, are written afterwards and win
            // over extras.
            result.putAll(statsInfo.extraParams);
        }
        result.put("B30", (statsInfo.progressDiscarded ? 1 : 0) + "");

        if (!TextUtils.isEmpty(statsInfo.extraInfo)) {
            result.put("B111", statsInfo.extraInfo);
        }

        return result;
    }

    public static void reportTaskStats(String taskId, TaskStatsInfo taskStatsInfo,
            int networkType, String storagePath, long totalLength, long fileLength, long elapsedMillis,
            long startTime, long endTime, byte[] response, int errorCode, int errorType) {
        // Writes the final figures into the caller's object before building the map, so the same
        // TaskStatsInfo holds them afterwards too.
        if (taskStatsInfo != null) {
            taskStatsInfo.storagePath = storagePath;
            taskStatsInfo.totalLength = totalLength;
            taskStatsInfo.fileLength = fileLength;
            taskStatsInfo.elapsedMillis = elapsedMillis;
            taskStatsInfo.startTime = startTime;
            taskStatsInfo.endTime = endTime;
            taskStatsInfo.networkType = networkType;
            if (response != null) {
                try {
                    // The response bytes are decoded with the platform default charset; a failure
                    // leaves the previous response value.
                    taskStatsInfo.response = new String(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            taskStatsInfo.errorCode = errorCode;
            taskStatsInfo.errorType = errorType;
            HashMap<String, String> params =
                    buildParams(taskStatsInfo);
            // An errorCode of 0 is passed as the real-time flag.
            boolean isReal = errorCode == 0;
            params.put("B110", taskId);
            DownloadLog.debug("TMDownloadSDK", params.toString());
            // The debug log gets the full map; if its text form exceeds 10240 characters,
            // everything but B110 is dropped.
            if (params.toString().length() > 10240) {
                params = new HashMap<>();
                params.put("B110", taskId);
            }
            // B123 records the map's text length measured before B123 itself is added, so after a
            // cut it is the length of the map holding only B110.
            params.put("B123", "params size :" + params.toString().length());
            UserAction.onUserAction("TMDownloadSDK", isReal, 0L,
                    0L, params, true);
        } else {
            // Without stats, only B110 and a marker in B123 are sent.
            HashMap<String, String> params = new HashMap<>();
            boolean isReal = errorCode == 0;
            params.put("B110", taskId);
            params.put("B123", "taskStatsInfo is null");
            UserAction.onUserAction("TMDownloadSDK", isReal, 0L,
                    0L, params, true);
        }
    }

}

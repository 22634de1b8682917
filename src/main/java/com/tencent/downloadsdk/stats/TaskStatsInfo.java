package com.tencent.downloadsdk.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报信息类；
 */
public final class TaskStatsInfo {
    public String taskId;
    public Map<String, String> extraParams;
    public long downloadedBytes;
    public long totalBytes;
    public long firstDataPoint;
    public long firstDataTime;
    public String storagePath;
    public long elapsedTime;
    public long startSize;
    public long endSize;
    public String response;
    public HashMap<Long, TaskReport> segments;
    public int resultCode;
    public int netStatus;
    public int errorType;
    public int retryCount;
    public ArrayList<String> urls;
    public boolean isSilent; // 是否是静默下载任务
    public String extraInfo; // 扩展信息

    public TaskStatsInfo(String taskId) {
        isSilent = false;
        extraInfo = "";
        this.taskId = taskId;
        segments = new HashMap<>();
        extraParams = new HashMap<>();
        urls = new ArrayList<>();
    }

    /**
     * With append set, a new value is joined to an existing one with '+', so "a" then "b" gives
     * "a+b". Without append, or when the key is absent, the value replaces.
     */
    public final void putParam(String key, String value, boolean append) {
        if (append) {
            String param = extraParams.get(key);
            if (param != null) {
                param += "+" + value;
                value = param;
            }
        }
        extraParams.put(key, value);
    }

}

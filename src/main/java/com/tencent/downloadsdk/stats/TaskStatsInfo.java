/*
 * Mutable record of one download task's statistics, filled in during the download and by
 * StatsReporter.reportTaskStats before StatsReporter turns it into report parameters.
 */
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
    public long totalLength;
    public long elapsedMillis;
    public long endTime;
    public long startTime;
    public String storagePath;
    public long fileLength;
    public long appId;
    public long apkId;
    public String response;
    public HashMap<Long, TaskReport> segments;
    public int networkType;
    public int errorCode;
    public int errorType;
    public int taskType;
    public ArrayList<String> urls;
    public boolean progressDiscarded; // stored progress was thrown away and the download restarted
    public String extraInfo; // 扩展信息

    public TaskStatsInfo(String taskId) {
        progressDiscarded = false;
        extraInfo = "";
        this.taskId = taskId;
        // Collections start empty, not null, so StatsReporter can call segments.size() without a
        // check; the empty extraInfo keeps B111 out of the report.
        segments = new HashMap<>();
        extraParams = new HashMap<>();
        urls = new ArrayList<>();
    }

    public final void putParam(String key, String value, boolean append) {
        if (append) {
            String param = extraParams.get(key);
            if (param != null) {
                // With append, values for one key are joined with '+': an existing a plus b stores
                // a+b. Without append, or with no existing value, the new value replaces the old
                // one.
                param += "+" + value;
                value = param;
            }
        }
        extraParams.put(key, value);
    }

}

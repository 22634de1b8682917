package com.tencent.downloadsdk.task;

/**
 * Plain mutable holder of the timings of one DownloadWriteFile run.
 */
public final class TrafficCounters {

    public long totalBytes;
    public long waitStartTime;
    public long endTime;
    public long costTime;
    public long startTime;
    public long writeTime;
    public long idleTime;

}

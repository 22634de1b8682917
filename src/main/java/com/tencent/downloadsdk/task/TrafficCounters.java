package com.tencent.downloadsdk.task;

/**
 * Plain mutable holder of byte counts and timing for one transfer.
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

package com.tencent.downloadsdk.task;

/**
 * Plain mutable holder of byte counts and timing for one transfer.
 */
public final class TrafficCounters {

    public long totalBytes;
    public long lastBytes;
    public long sentBytes;
    public long receivedBytes;
    public long startTime;
    public long elapsedTime;
    public long idleTime;

}

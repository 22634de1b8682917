package com.tencent.downloadsdk.task;

/**
 * Byte counts and timing of one segment. speed is a running estimate in bytes per second,
 * refreshed at most once per sampleInterval milliseconds.
 */
public final class SpeedProbe {
    public long sampleBytes;
    public long sampleStartTime;
    public long speed;
    public long sampleInterval;
    public long totalBytes;
    public long startTime;
    public long endTime;
    public long elapsedMillis;
    public long averageSpeed;

    public SpeedProbe(int sampleInterval) {
        this.sampleInterval = sampleInterval;
    }
}

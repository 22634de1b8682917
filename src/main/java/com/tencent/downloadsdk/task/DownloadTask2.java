/*
 * Tracks download speed for one URL across runs. The constructor loads any saved record through
 * TaskSpeedTable, saveProgress accumulates elapsed time and writes the figures back, and reset
 * clears them and deletes the record. getSegment hands out one SpeedProbe per segment id.
 */
package com.tencent.downloadsdk.task;

import com.tencent.downloadsdk.database2.TaskSpeedTable;

import java.util.ArrayList;

public final class DownloadTask2 {
    public String taskUrl;
    public long segmentStartTime;
    public long startTime;
    public long endTime;
    public long elapsedMillis;
    public long downloadedBytes;
    public ArrayList<SpeedProbe> segments;
    private ArrayList<Long> segmentIds;
    private TaskSpeedTable recorder;

    public DownloadTask2(String url) {
        this.taskUrl = url;
        this.segmentIds = new ArrayList<>();
        this.segments = new ArrayList<>();
        this.recorder = new TaskSpeedTable();
        this.recorder.loadTaskSpeed(this);
    }

    public static void removeTaskRecord(String taskUrl) {
        new TaskSpeedTable().deleteTaskSpeed(taskUrl);
    }

    public static double bytesToKb(long bytes) {
        // Rounds to two decimals: 1000 bytes is 0.9765625 KB, times 100 is 97.65625, rounded to
        // 98, giving 0.98.
        return Math.round((bytes / 1024.0) * 100.0) / 100.0;
    }

    /**
     * Returns the probe already registered for this segment id, or creates one with the given
     * sample interval. The segmentIds and segments lists stay index-aligned, so entries are only
     * ever added to both together here.
     */
    public final synchronized SpeedProbe getSegment(long segmentId, int sampleInterval) {
        // indexOf boxes the id to Long and matches by value, so a repeated id finds its existing
        // probe.
        int index = this.segmentIds.indexOf(segmentId);
        SpeedProbe segment;
        if (index == -1) {
            segment = new SpeedProbe(sampleInterval);
            this.segmentIds.add(segmentId);
            this.segments.add(segment);
        } else {
            segment = this.segments.get(index);
        }
        return segment;
    }

    public final void reset() {
        this.segmentStartTime = 0;
        this.startTime = 0;
        this.endTime = 0;
        this.elapsedMillis = 0;
        this.downloadedBytes = 0;
        // Probes in segments are kept; only the timing counters and the stored record are cleared.
        this.recorder.deleteTaskSpeed(this.taskUrl);
    }

    public final void saveProgress(long downloadedBytes) {
        // Does nothing until segmentStartTime is set; each call adds the time since
        // segmentStartTime to the running elapsedMillis before saving.
        if (this.segmentStartTime != 0) {
            this.endTime = System.currentTimeMillis();
            this.elapsedMillis = this.endTime - this.segmentStartTime + this.elapsedMillis;
            this.downloadedBytes = downloadedBytes;
            this.recorder.saveTaskSpeed(this.taskUrl, downloadedBytes,
                    this.segmentStartTime, this.endTime, this.elapsedMillis, getSpeed());
        }
    }

    public final long getSpeed() {
        if (this.elapsedMillis > 0) {
            // Bytes per second: 2,048,000 bytes over 4000 ms gives 512,000; zero elapsed time
            // returns 0 instead of dividing by zero.
            return (this.downloadedBytes * 1000) / this.elapsedMillis;
        } else {
            return 0;
        }
    }

}

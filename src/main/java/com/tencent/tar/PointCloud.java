package com.tencent.tar;

import java.nio.FloatBuffer;

/**
 * Tracked feature points as (x, y, z) triples, with the time of the image they came from.
 */
public class PointCloud {
    private final FloatBuffer mPoints;
    private final long mTimestamp;

    public PointCloud(FloatBuffer points, long timestamp) {
        mPoints = points;
        mTimestamp = timestamp;
    }

    public FloatBuffer getPoints() {
        return mPoints;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}

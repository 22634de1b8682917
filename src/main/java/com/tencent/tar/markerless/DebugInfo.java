package com.tencent.tar.markerless;

import com.tencent.tar.PointCloud;

import java.nio.FloatBuffer;

/**
 * Tracker internals copied from a native markerless result by Frame.fromNativeResult. Fields stay
 * null or 0 when the native side did not send them.
 */
public class DebugInfo {
    public PointCloud allMapPoints;
    public FloatBuffer initMatchedPoints;
    public FloatBuffer featurePoints;
    public long nativeInitTime;
    public long nativeFirstPlaneTime;
    public long keyframeSize;
    public long mapPointSize;
    public long timestamp;
    public int trackStatus;
    public int planeStatus;
}

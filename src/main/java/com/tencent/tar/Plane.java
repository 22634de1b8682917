package com.tencent.tar;

import java.nio.FloatBuffer;

/**
 * A detected plane: a center pose, extents along its local x and z axes, and a boundary polygon
 * of (x, z) pairs in the plane's local frame.
 */
public class Plane {

    public enum TrackingState {
        TRACKING, NOT_TRACKING
    }

    /**
     * Id given by the native tracker; AnchorManager and hit tests match planes by it.
     */
    public int internalPlaneId;
    /**
     * The native plane anchor matrix, copied by Frame.
     */
    public float[] mvpMatrix = new float[16];

    private Pose mCenterPose;
    private float mExtentX;
    private float mExtentZ;
    private FloatBuffer mPolygon;
    private long mTimestamp;
    private TrackingState mTrackingState = TrackingState.TRACKING;

    public Plane(Pose centerPose, float extentX, float extentZ, FloatBuffer polygon) {
        mCenterPose = centerPose;
        mExtentX = extentX;
        mExtentZ = extentZ;
        mPolygon = polygon;
    }

    public Pose getCenterPose() {
        return mCenterPose;
    }

    public float getExtentX() {
        return mExtentX;
    }

    public float getExtentZ() {
        return mExtentZ;
    }

    public FloatBuffer getPlanePolygon() {
        return mPolygon;
    }

    public long getTimestampSec() {
        return mTimestamp;
    }

    public TrackingState getTrackingState() {
        return mTrackingState;
    }

    /**
     * Takes a newer pose and boundary for the same plane.
     */
    void updatePlane(Pose centerPose, FloatBuffer polygon, long timestamp) {
        mCenterPose = centerPose;
        mPolygon = polygon;
        mTimestamp = timestamp;
    }
}

package com.tencent.tar;

import java.util.UUID;

/**
 * A fixed place in the world. The pose is kept as given and refreshed by AnchorManager from the
 * native tracker; the camera pose of the session at creation and the creation time are kept with
 * it.
 */
public class Anchor {

    public enum TrackingState {
        TRACKING, NOT_TRACKING
    }

    private Pose mPose;
    private Pose mWorldPose;
    private double mTimestamp;
    private UUID mUUID = UUID.randomUUID();
    private TrackingState mTrackingState = TrackingState.TRACKING;

    public Anchor(Pose pose, Pose worldPose, double timestamp) {
        mPose = pose;
        mWorldPose = worldPose;
        mTimestamp = timestamp;
    }

    /**
     * Takes over every value of the other anchor, its id included, so both are then updated as
     * the same native anchor.
     */
    public void copyFrom(Anchor other) {
        mPose = other.mPose;
        mWorldPose = other.mWorldPose;
        mTimestamp = other.mTimestamp;
        mUUID = other.mUUID;
        mTrackingState = other.mTrackingState;
    }

    public Pose getPose() {
        return mPose;
    }

    public void setPose(Pose pose) {
        mPose = pose;
    }

    public TrackingState getTrackingState() {
        return mTrackingState;
    }

    public UUID getUUID() {
        return mUUID;
    }
}

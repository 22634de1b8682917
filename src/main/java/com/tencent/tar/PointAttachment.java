/*
 * Attaches an anchor to a point id and, on every fifth getPose call, passes the anchor's 4x4 pose
 * with that id to the native update, reads the array back and stores it as the anchor's new pose.
 * Tracking depends on the anchor alone.
 */
package com.tencent.tar;

import com.tencent.tar.jni.TARMarkerlessNative;

public class PointAttachment implements AttachAnchor {

    private static final String TAG = "PointAttachment";
    private final Anchor mAnchor;
    private final int pointId;
    private static final int mUpdateFreq = 5;
    private int mUpdateTimes = 0;


    public PointAttachment(int pointId, Anchor anchor) {
        mAnchor = anchor;
        this.pointId = pointId;
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    @Override
    public Pose getPose() {
        // Calls 1 to 4 return the stored pose; call 5 runs the native update and resets the
        // counter to 0, so the counter never grows past 5.
        mUpdateTimes++;
        if (mUpdateTimes % mUpdateFreq == 0) {
            mUpdateTimes = 0;
            Pose tAnchorPose = mAnchor.getPose();
            float[] tAnchorData = new float[16];
            tAnchorPose.toMatrix(tAnchorData, 0);
            TARMarkerlessNative.tarUpdateAnchorPose(99999, pointId, tAnchorData);
            mAnchor.setPose(Pose.fromTarMatrix(tAnchorData));
        }
        return mAnchor.getPose();
    }

    @Override
    public boolean isTracking() {
        return mAnchor.getTrackingState() == Anchor.TrackingState.TRACKING;
    }
}

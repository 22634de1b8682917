/*
 * Attaches an anchor to a plane and refreshes the anchor's pose through the native tracker on
 * every getPose call. With a null plane, the constructor builds a 2 by 2 square plane at the
 * anchor's pose and flags it, so getPose returns the anchor's stored pose without a native update.
 * Tracking requires both the anchor and the plane to be tracking.
 */
package com.tencent.tar;

import com.tencent.tar.jni.TARMarkerlessNative;

import java.nio.FloatBuffer;

public class PlaneAttachment implements AttachAnchor {

    private static final String TAG = "PlaneAttachment";
    private final Anchor mAnchor;
    private final Plane mPlane;
    private final boolean mbFakePlane;


    public PlaneAttachment(Plane plane, Anchor anchor) {
        mAnchor = anchor;
        if (plane == null) {
            // Square polygon with corners at ±1, matching extents of 2.
            mPlane = new Plane(anchor.getPose(),
                    2, 2, FloatBuffer.wrap(new float[]{-1, -1, 1, -1, 1, 1, -1, 1,}));
            mbFakePlane = true;
        } else {
            mPlane = plane;
            mbFakePlane = false;
        }
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    public Plane getPlane() {
        return mPlane;
    }

    @Override
    public Pose getPose() {
        // Each call for a detected plane writes the anchor pose into a 4x4 array, passes it with
        // the plane's internal id to the native update, reads the array back, and stores the
        // result as the anchor's new pose.
        Pose tAnchorPose = mAnchor.getPose();
        //fake plane(like point cloud attachment) don't need 'update anchor pose'
        if (mPlane != null && !mbFakePlane) {
            float[] tAnchorData = new float[16];
            tAnchorPose.toMatrix(tAnchorData, 0);
            TARMarkerlessNative.tarUpdateAnchorPose(99998, mPlane.internalPlaneId, tAnchorData);
            mAnchor.setPose(Pose.fromTarMatrix(tAnchorData));
            tAnchorPose = mAnchor.getPose();
        }
        return tAnchorPose;
    }

    @Override
    public boolean isTracking() {
        boolean trackAnchor = mAnchor.getTrackingState() == Anchor.TrackingState.TRACKING;
        // The constructor always sets mPlane, so in practice this checks the plane's tracking
        // state.
        boolean trackPlane = (mPlane == null || mPlane.getTrackingState() == Plane.TrackingState.TRACKING);
        return trackAnchor && trackPlane;
    }
}

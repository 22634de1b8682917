/*
 * Extends HitResult with the plane that was hit and three flags telling where on that plane the
 * hit fell. All values are fixed in the package-private constructor and are only read afterwards.
 */
package com.tencent.tar;

/**
 * A hit on a plane, with where on the plane it fell.
 */
public class PlaneHitResult extends HitResult {
    private final Plane mPlane;
    private final boolean mHitOnFrontFace;
    private final boolean mHitInExtents;
    private final boolean mHitInPolygon;

    /**
     * The pose and distance go to HitResult. The three flags are stored as given, and nothing
     * checks them against each other or against the plane.
     */
    PlaneHitResult(Pose hitPose, float distance, Plane plane, boolean hitOnFrontFace, boolean hitInExtents, boolean hitInPolygon) {
        super(hitPose, distance);
        mPlane = plane;
        mHitOnFrontFace = hitOnFrontFace;
        mHitInExtents = hitInExtents;
        mHitInPolygon = hitInPolygon;
    }

    public Plane getPlane() {
        return mPlane;
    }

    public boolean isHitOnFrontFace() {
        return mHitOnFrontFace;
    }

    public boolean isHitInExtents() {
        return mHitInExtents;
    }

    public boolean isHitInPolygon() {
        return mHitInPolygon;
    }
}

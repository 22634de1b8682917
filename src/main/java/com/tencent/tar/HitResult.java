package com.tencent.tar;

/**
 * Where a hit test met the world, and how far along the ray.
 */
public class HitResult {
    private final Pose mHitPose;
    private final float mDistance;

    HitResult(Pose hitPose, float distance) {
        mHitPose = hitPose;
        mDistance = distance;
    }

    public Pose getHitPose() {
        return mHitPose;
    }

    public float getDistance() {
        return mDistance;
    }
}

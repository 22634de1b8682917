/*
 * Extends HitResult with the point cloud that was hit, the pose of that cloud and the index of the
 * hit point. All values are fixed at construction by code in this package.
 */
package com.tencent.tar;

/**
 * A hit on one point of the point cloud.
 */
public class PointCloudHitResult extends HitResult {
    private final PointCloud mPointCloud;
    private final Pose mPointCloudPose;
    private final int mPointIndex;

    PointCloudHitResult(Pose hitPose, float distance, PointCloud pointCloud, Pose pointCloudPose, int pointIndex) {
        super(hitPose, distance);
        mPointCloud = pointCloud;
        mPointCloudPose = pointCloudPose;
        mPointIndex = pointIndex;
    }

    public PointCloud getPointCloud() {
        return mPointCloud;
    }

    public Pose getPointCloudPose() {
        return mPointCloudPose;
    }

    public int getPointIndex() {
        return mPointIndex;
    }
}

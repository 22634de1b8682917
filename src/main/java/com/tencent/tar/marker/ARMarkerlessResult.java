/*
 * Carries one frame's markerless output together with its ImageFrame: pose matrix, feature points,
 * point cloud, map points with an observation array, timing figures and error details. A builder
 * fills a private ResultData through chained setters, and build() wraps that same object, so the
 * built result shares state with the builder. Getters return the stored references and values
 * unchanged.
 */
package com.tencent.tar.marker;

import com.tencent.tar.camera.ImageFrame;

public class ARMarkerlessResult {

    private ARMarkerlessResult.ResultData mData;

    private ARMarkerlessResult(ARMarkerlessResult.ResultData data) {
        this.mData = data;
    }

    public static class ARResultBuilder {
        /**
         * build() reuses this object as it is, so setting a value after build() alters the earlier
         * result; one builder should serve one frame.
         */
        private ARMarkerlessResult.ResultData mResultData = new ARMarkerlessResult.ResultData();

        private ARResultBuilder() {

        }

        public static ARMarkerlessResult.ARResultBuilder create() {
            return new ARMarkerlessResult.ARResultBuilder();
        }

        public ARMarkerlessResult build() {
            return new ARMarkerlessResult(mResultData);
        }

        public ARMarkerlessResult.ARResultBuilder setErrorCode(int errorCode) {
            this.mResultData.mErrorCode = errorCode;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setErrorString(String errorString) {
            this.mResultData.mErrorString = errorString;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setImageFrame(ImageFrame frame) {
            this.mResultData.mFrame = frame;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setPoseMatrix(float[] poseMatrix) {
            this.mResultData.mPoseMatrix = poseMatrix;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setFeaturePoints(float[] featurePoints) {
            this.mResultData.mFeaturePoints = featurePoints;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setPointCloud(float[] pointCloud) {
            this.mResultData.mPointCloud = pointCloud;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setAllMapPoints(float[] allMapPoints) {
            this.mResultData.mAllMapPoints = allMapPoints;
            return this;
        }

        /**
         * Stores the value as given, with no range check; if this is never called, getAFps returns
         * the default -1.
         */
        public ARMarkerlessResult.ARResultBuilder setAFps(float afps) {
            this.mResultData.mAFps = afps;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setInitMatched(float[] initMatched) {
            this.mResultData.mInitMatched = initMatched;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setTrackDT(float trackDT) {
            this.mResultData.mTrackDT = trackDT;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setKeyFrameSize(long keyFrameSize) {
            this.mResultData.mKeyFramesSize = keyFrameSize;
            return this;
        }

        public ARMarkerlessResult.ARResultBuilder setMapPointSize(long mapPointSize) {
            this.mResultData.mMapPointsSize = mapPointSize;
            return this;
        }

        /**
         * Set independently of setAllMapPoints, unlike OrbSlam2Result, which sets both in one
         * call, so nothing here ties the two arrays together; read it back with getAllMapObs.
         */
        public ARMarkerlessResult.ARResultBuilder setAllMapPointObs(int[] obs) {
            this.mResultData.mAllMapObs = obs;
            return this;
        }
    }

    /**
     * Defaults are 0 for track time, both size counters and the error code, -1 for frame rate and
     * plane status, and null for every array, the frame and the error string.
     */
    private static class ResultData {
        private int[] mAllMapObs;
        private float[] mPoseMatrix;
        private float[] mAllMapPoints;
        private float[] mFeaturePoints;
        private float[] mPointCloud;

        private float mTrackDT = 0.0F;
        private int mErrorCode;
        private float mAFps = -1.0F;
        private float[] mInitMatched;
        private ImageFrame mFrame;
        private String mErrorString;
        private long mKeyFramesSize = 0L;
        private long mMapPointsSize = 0L;
        /**
         * No builder setter writes this field, so getPlaneStatus always returns -1, the value
         * OrbSlam2Result names PLANE_STATUS_NONE.
         */
        private int mPlaneStatus = -1;

    }

    public float[] getPoseMatrix(){
        return  mData.mPoseMatrix;
    }

    public float getTrackDT(){
        return mData.mTrackDT;
    }

    public float[] getAllMapPoints() {
        return mData.mAllMapPoints;
    }

    /**
     * Returns 0 when setErrorCode was never called.
     */
    public int getErrorCode() {
        return mData.mErrorCode;
    }

    public String getErrorString(){
        return mData.mErrorString;
    }

    public ImageFrame getImageFrame() {
        return  mData.mFrame;
    }

    public float[] getFeaturePoints(){
        return  mData.mFeaturePoints;
    }

    public float[] getPointCloud(){
        return mData.mPointCloud;
    }

    public float getAFps(){
        return mData.mAFps;
    }

    public float[] getInitMatched(){
        return mData.mInitMatched;
    }

    public long getKeyFrameSize(){
        return mData.mKeyFramesSize;
    }

    public long getMapPointSize(){
        return mData.mMapPointsSize;
    }

    public int[] getAllMapObs(){
        return mData.mAllMapObs;
    }

    public int getPlaneStatus(){
        return mData.mPlaneStatus;
    }


}

/*
 * Holds the result for one detected marker. ARResultBuilder.create() returns a fresh builder, its
 * chained setters fill a private ResultData, and build() wraps that same ResultData in an
 * ARMarkerInfo whose getters read straight from it.
 */
package com.tencent.tar.marker;

import java.util.ArrayList;

//检测到的MarkerInfo
public class ARMarkerInfo {
    private ResultData mData;
    private ARMarkerInfo(ResultData data) {
        this.mData = data;
    }

    public static class ARResultBuilder {
        /**
         * There is one ResultData per builder, and build() hands it over by reference. Setters
         * called after build() change the info already built, and two build() calls return objects
         * that share one data set, so use a fresh builder for each marker.
         */
        private ResultData mResultData = new ResultData();
        private ARResultBuilder() {}
        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        public ARMarkerInfo build() {
            return new ARMarkerInfo(mResultData);
        }

        public ARResultBuilder setMarkerId(int markerId) {
            this.mResultData.mMarkerId = markerId;
            return this;
        }

        public ARResultBuilder setMarkerCorner(float[] markerCorner) {
            this.mResultData.mMarkerCorner = markerCorner;
            return this;
        }

        public ARResultBuilder setFaceCorner(float[] faceCorner) {
            this.mResultData.mFaceCorner = faceCorner;
            return this;
        }

        public ARResultBuilder setPoseMatrix(float[] poseMatrix) {
            this.mResultData.mPoseMatrix = poseMatrix;
            return this;
        }

        public ARResultBuilder setResultCode(int resultCode) {
            this.mResultData.mResultCode = resultCode;
            return this;
        }

        public ARResultBuilder setMarkerType(int type) {
            this.mResultData.mMarkerType = type;
            return this;
        }

        public ARResultBuilder setMultiFace2DInfoList(ArrayList<MultiFace2DInfo> multiFace2DInfoList) {
            this.mResultData.mMultiFace2DInfoList = multiFace2DInfoList;
            return this;
        }

    }

    private static class ResultData {
        private int mMarkerId;
        private int mResultCode;
        private int mMarkerType;
        private float[] mMarkerCorner;
        private float[] mFaceCorner;
        private float[] mPoseMatrix;
        private ArrayList<MultiFace2DInfo> mMultiFace2DInfoList;

        /**
         * Result code and marker id start at -1, so an unset value differs from a real id 0;
         * marker type starts at 0, and the arrays and face list start at null.
         */
        private ResultData() {
            mResultCode = -1;
            mMarkerId = -1;
        }
    }

    public int getMarkerId() {
        return mData.mMarkerId;
    }

    //面部2D信息
    public ArrayList<MultiFace2DInfo> getMultiFace2DInfoList(){return mData.mMultiFace2DInfoList;}
    //返回角点的位置
    public float[] getMarkerCorner() {
        return mData.mMarkerCorner;
    }

    public float[] getFaceCorner() {
        return mData.mFaceCorner;
    }

    /**
     * Returns the array passed to setPoseMatrix itself, not a copy, or null if it was never set.
     */
    public float[] getPoseMatrix() {
        return mData.mPoseMatrix;
    }

    public int getResultCode() {
        return mData.mResultCode;
    }

    public int getMarkerType(){ return mData.mMarkerType;}

}

/*
 * Bundles one frame's marker detections with a projection matrix and the ImageFrame they came
 * from, built with the same create, set, build chain as ARMarkerInfo.
 */
package com.tencent.tar.marker;

import com.tencent.tar.camera.ImageFrame;

import java.util.ArrayList;

public class ARMarkerResult {
    private ResultData mData;

    public ImageFrame getImageFrame() {
        return this.mData.mFrame;
    }

    private ARMarkerResult(ResultData data) {
        this.mData = data;
    }

    /**
     * Returns the list object given to the builder, so adding to or removing from it changes this
     * result too.
     */
    public ArrayList<ARMarkerInfo> getARMarkerInfoList() {
        return mData.mARMarkerInfoList;
    }

    public float[] getProjectionMatrix() {
        return mData.mProjectionMatrix;
    }

    private static class ResultData {
        private ArrayList<ARMarkerInfo> mARMarkerInfoList;
        private float[] mProjectionMatrix;
        private ImageFrame mFrame;

    }

    public static class ARResultBuilder {
        /**
         * This ResultData is shared with the built result, as in ARMarkerInfo, and has no
         * defaults, so any part left unset reads null.
         */
        private ResultData mResultData = new ResultData();
        private ARResultBuilder() {

        }

        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        public ARMarkerResult build() {
            return new ARMarkerResult(mResultData);
        }

        public ARResultBuilder setARMarkerInfoList(ArrayList<ARMarkerInfo> list) {
            this.mResultData.mARMarkerInfoList = list;
            return this;
        }

        public ARResultBuilder setProjectionMatrix(float[] matrix) {
            this.mResultData.mProjectionMatrix = matrix;
            return this;
        }
        public ARResultBuilder setImageFrame(ImageFrame imageFrame){
            this.mResultData.mFrame = imageFrame;
            return this;
        }
    }
}

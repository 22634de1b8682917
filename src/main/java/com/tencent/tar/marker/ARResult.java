/*
 * Top-level per-frame result holding a marker result, a markerless result or both, plus an int
 * type tag, filled through the same builder chain as the other result classes.
 */
package com.tencent.tar.marker;

public class ARResult {
    /**
     * The two type values are distinct bits, so they can be ORed into a mask; BaseGLSurfaceView
     * passes 1 | 2 = 3 when it registers its renderer.
     */
    public static final int TAR_RESULT_TYPE_MARKER = 1;
    public static final int TAR_RESULT_TYPE_MARKERLESS = 2;
    private ResultData mData;

    private ARResult(ResultData data) {
        this.mData = data;
    }

    public static class ARResultBuilder {
        private ResultData mResultData = new ResultData();

        private ARResultBuilder() {
        }

        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        public ARResult build() {
            return new ARResult(this.mResultData);
        }

        public ARResultBuilder setMarkerResult(ARMarkerResult markerResult) {
            this.mResultData.mMarkerResult = markerResult;
            return this;
        }

        public ARResultBuilder setMarkerlessResult(ARMarkerlessResult markerlessResult) {
            this.mResultData.mMarkerlessResult = markerlessResult;
            return this;
        }

        public ARResultBuilder setResultType(int resultType) {
            this.mResultData.mResultType = resultType;
            return this;
        }
    }

    private static class ResultData {
        private ARMarkerResult mMarkerResult;
        private ARMarkerlessResult mMarkerlessResult;
        /**
         * Nothing checks this tag against the results that were set. It starts at 0, which matches
         * neither type constant, and each result getter returns null unless its setter ran.
         */
        private int mResultType;

    }

    public int getResultType() {
        return mData.mResultType;
    }

    public ARMarkerResult getMarkerResult() {
        return mData.mMarkerResult;
    }

    public ARMarkerlessResult getMarkerlessResult() {
        return mData.mMarkerlessResult;
    }
}

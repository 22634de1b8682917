/*
 * Read-only accessors over one face result (score, landmarks, rectangle, angles), filled in
 * through ARResultBuilder.
 */
package com.tencent.tar.marker;

public class MultiFace2DInfo {
    /**
     * Fields stay 0 or null when their setter is never called.
     */
    private static class ResultData
    {
        private float mScore;
        private float[] mLandMarks;
        private float[] mRect;
        private float[] mAngels;
    }
    private ResultData mData;

    private MultiFace2DInfo(ResultData data)
    {
        mData = data;
    }

    public float getScore()
    {
        return mData.mScore;
    }

    public float[] getLandMarks()
    {
        return mData.mLandMarks;
    }

    public float[] getRect()
    {
        return mData.mRect;
    }

    public float[] getAngels()
    {
        return mData.mAngels;
    }

    /**
     * build wraps the builder's own ResultData. Setters called after build therefore change infos
     * already built, and repeated builds share one data object. Arrays are stored by reference,
     * not copied.
     */
    public static class ARResultBuilder {
        private ResultData mResultData = new ResultData();

        private ARResultBuilder() {

        }

        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        public MultiFace2DInfo build() {
            return new MultiFace2DInfo(mResultData);
        }

        public ARResultBuilder setScore(float score)
        {
            mResultData.mScore = score;
            return this;
        }

        public ARResultBuilder setLandMark(float[] lm)
        {
            mResultData.mLandMarks = lm;
            return this;
        }

        public ARResultBuilder setRect(float[] rt)
        {
            mResultData.mRect = rt;
            return this;
        }

        public ARResultBuilder setAngels(float[] ag)
        {
            mResultData.mAngels = ag;
            return this;
        }
    }
}

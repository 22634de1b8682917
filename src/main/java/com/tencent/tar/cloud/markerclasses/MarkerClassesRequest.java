/*
 * Carries the parameters of one marker cloud request: the request kind, app credentials, a user
 * id, the image set ids to search, and one image with its size and type. It is built the same way
 * as the face request. ARResultBuilder.create() is followed by chained setters that write into one
 * shared holder, then build() wraps that holder in a read-only MarkerClassesRequest.
 */
package com.tencent.tar.cloud.markerclasses;

public class MarkerClassesRequest {

    /**
     * 参照物获取结果
     */
    public final static int REQUEST_TYPE_MARKER = 2;
    /**
     * 合并AR结果与参照物识别
     */
    public final static int REQUEST_TYPE_MERGE = 0;
    /**
     * 识别参照物
     */
    public final static int REQUEST_TYPE_RECOGNIZE = 1;



    /**
     * 私有的云请求消息内容
     *
     * @see ResultData
     */
    private ResultData mData;

    private MarkerClassesRequest(ResultData data) {
        mData = data;
    }

    public String getAppId() {
        return mData.mAppId;
    }

    public String getAppKey() {
        return mData.mAppKey;
    }

    public byte[] getImageData() {
        return mData.mImageData;
    }

    public int getImageHeight() {
        return mData.mImageHeight;
    }

    /**
     * Returns the very array passed to setImageSetIds, or null if it was never set.
     */
    public String[] getImageSetIds() {
        return mData.mImageSetIds;
    }

    public int getImageType() {
        return mData.mImageType;
    }

    public int getImageWidth() {
        return mData.mImageWidth;
    }

    public int getRequestType() {
        return mData.mRequestType;
    }

    public String getUserId() {
        return mData.mUserId;
    }

    /**
     * AR消息内容的结构
     */
    private static class ResultData {
        private int mRequestType;
        private String mAppId;
        private String mAppKey;
        private String mUserId;
        private String[] mImageSetIds;

        private byte[] mImageData;
        private int mImageWidth;
        private int mImageHeight;
        private int mImageType;
    }

    /**
     * 云请求消息的构造类(Builder模式)
     *
     * @see MarkerClassesRequest
     */
    public static class ARResultBuilder {

        private ResultData mResultData;

        private ARResultBuilder() {
            mResultData = new ResultData();
        }

        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        /**
         * Every request built from one builder shares its holder, so later setter calls change
         * them all.
         */
        public MarkerClassesRequest build() {
            return new MarkerClassesRequest(mResultData);
        }

        public ARResultBuilder setAppId(String appid) {
            mResultData.mAppId = appid;
            return this;
        }

        public ARResultBuilder setAppKey(String appKey) {
            mResultData.mAppKey = appKey;
            return this;
        }

        public ARResultBuilder setImageData(byte[] imageDatas) {
            mResultData.mImageData = imageDatas;
            return this;
        }

        public ARResultBuilder setImageHeight(int height) {
            mResultData.mImageHeight = height;
            return this;
        }


        /**
         * Stores the array reference, so later edits to the caller's array also reach the built
         * request.
         */
        public ARResultBuilder setImageSetIds(String ids[]) {
            mResultData.mImageSetIds = ids;
            return this;
        }

        public ARResultBuilder setImageType(int type) {
            mResultData.mImageType = type;
            return this;
        }

        public ARResultBuilder setImageWidth(int width) {
            mResultData.mImageWidth = width;
            return this;
        }

        public ARResultBuilder setRequestType(int type) {
            mResultData.mRequestType = type;
            return this;
        }

        public ARResultBuilder setUserId(String id) {
            mResultData.mUserId = id;
            return this;
        }
    }
}

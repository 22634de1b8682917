/*
 * Carries the parameters of one face-recognition cloud request: the request kind, app credentials,
 * person ids or names, and one or more images with their size and type. Callers get a request only
 * through ARResultBuilder. create() makes a fresh holder, each setter writes one field and returns
 * the builder for chaining, and build() wraps that holder in a read-only FaceRecoRequest. The
 * builder and every request it builds share the same holder, so a setter called after build() also
 * changes requests already built.
 */
package com.tencent.tar.cloud.facerecognize;

import java.util.ArrayList;

/**
 * AR请求结果消息, 与AR结果构造者类配套使用
 *
 * @see ARResultBuilder
 */
public class FaceRecoRequest {
    /**
     * 注册人脸实体
     */
    public final static int REQUEST_TYPE_REGISTER = 1;
    /**
     * 识别人脸实体
     */
    public final static int REQUEST_TYPE_RECOGNIZE = 2;
    /**
     * 获取已注册对象
     */
    public final static int REQUEST_TYPE_GET_LIST = 3;
    /**
     * 删除已注册对象
     */
    public final static int REQUEST_TYPE_DELETE = 4;
    /**
     * 人脸实体列表重命名
     */
    public final static int REQUEST_TYPE_RENAME = 5;

    /**
     * 删除注册对象列表
     */
    public final static int REQUEST_TYPE_DELETE_BATCH = 6;
    /**
     * 注册人脸实体列表
     */
    public final static int REQUEST_TYPE_REGISTER_BATCH = 7;


    /**
     * 私有的云请求消息内容
     *
     * @see ResultData
     */
    private ResultData mData;

    /**
     * The only constructor is reached through build(), which always passes the builder's holder,
     * so mData is never null and every getter reads straight from it.
     */
    private FaceRecoRequest(ResultData data) {
        mData = data;
    }

    public String getAppId() {
        return mData.mAppId;
    }

    public String getAppKey() {
        return mData.mAppKey;
    }

    /**
     * Returns the array the builder stored, not a copy, so changes a caller makes to its contents
     * are seen by this request too.
     */
    public byte[] getImageData() {
        return mData.mImageData;
    }

    /**
     * This list is separate from the single image; it stays null unless setImageDatas was called,
     * and both may be set on one request.
     */
    public ArrayList<byte[]>  getImageDatas(){
        return mData.mImageDatas;
    }

    public int getImageHeight() {
        return mData.mImageHeight;
    }

    public int getImageType() {
        return mData.mImageType;
    }

    public int getImageWidth() {
        return mData.mImageWidth;
    }

    public String getPersonId() {
        return mData.mPersonId;
    }

    public String[] getPersonIds() {
        return mData.mPersonIds;
    }

    public String getPersonName() {
        return mData.mPersonName;
    }

    public int getRequestType() {
        return mData.mRequestType;
    }

    public String getRobertId() {
        return mData.mRobertId;
    }


    /**
     * AR消息内容的结构
     */
    private static class ResultData {
        private int mRequestType;
        private String mAppId;
        private String mAppKey;
        private String mPersonId;
        private String mPersonName;
        private String mRobertId;
        private byte[] mImageData;
        private ArrayList<byte[]> mImageDatas;
        private String mPersonIds[];
        private int mImageWidth;
        private int mImageHeight;
        private int mImageType;
    }

    /**
     * 云请求消息的构造类(Builder模式)
     *
     * @see FaceRecoRequest
     */
    public static class ARResultBuilder {

        /**
         * Created once per builder; calling a setter twice overwrites the field, and the last
         * value written is the one every request reads.
         */
        private ResultData mResultData;

        private ARResultBuilder() {
            mResultData = new ResultData();
        }

        public static ARResultBuilder create() {
            return new ARResultBuilder();
        }

        /**
         * Does not copy the holder, so several requests built from one builder all see the same
         * values, which remain changeable.
         */
        public FaceRecoRequest build() {
            return new FaceRecoRequest(mResultData);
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

        public ARResultBuilder setImageDatas(ArrayList<byte[]> imageDatas) {
            mResultData.mImageDatas = imageDatas;
            return this;
        }

        public ARResultBuilder setImageHeight(int height) {
            mResultData.mImageHeight = height;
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

        public ARResultBuilder setPersonId(String id) {
            mResultData.mPersonId = id;
            return this;
        }


        public ARResultBuilder setPersonIds(String ids[]) {
            mResultData.mPersonIds =  ids;
            return this;
        }

        public ARResultBuilder setPersonName(String name) {
            mResultData.mPersonName = name;
            return this;
        }

        public ARResultBuilder setRequestType(int type) {
            mResultData.mRequestType = type;
            return this;
        }

        public ARResultBuilder setRobertId(String id) {
            mResultData.mRobertId = id;
            return this;
        }
    }
}

package com.tencent.tar.cloud.facerecognize;

/**
 * The result of CloudManager.requestFaceRecognize. mRspType is the request type answered, and only
 * the matching response field is set.
 */
public class FaceRecoResult {
    public int mRspType;
    public FaceRegisterRsp mFaceRegisterRsp;
    public FaceRecognizeRsp mFaceRecognizeRsp;
    public FaceRegisterListRsp mFaceRegisterListRsp;
    public FaceDeleteRsp mFaceDeleteRsp;
    public FaceRenameRsp mFaceRenameRsp;
}

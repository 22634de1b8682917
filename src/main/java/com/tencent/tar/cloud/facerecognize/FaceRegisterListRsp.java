package com.tencent.tar.cloud.facerecognize;

/**
 * The server's answer to listing the registered faces (request type 3). Filled by
 * JsonUtils.copyJsonToBean, which matches JSON keys to the declared public fields.
 */
public class FaceRegisterListRsp {
    /**
     * 错误码
     */
    public int iRetCode;
    /**
     * 错误信息
     */
    public String sMsg;
}

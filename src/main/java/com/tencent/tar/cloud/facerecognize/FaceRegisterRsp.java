package com.tencent.tar.cloud.facerecognize;

/**
 * The server's answer to registering faces (request types 1 and 7). Filled by
 * JsonUtils.copyJsonToBean, which matches JSON keys to the declared public fields.
 */
public class FaceRegisterRsp {
    /**
     * 错误码
     */
    public int iRetCode;
    /**
     * 错误信息
     */
    public String sMsg;
}

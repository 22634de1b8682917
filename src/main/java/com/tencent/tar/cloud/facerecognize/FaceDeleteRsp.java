package com.tencent.tar.cloud.facerecognize;

/**
 * The server's answer to deleting faces (request types 4 and 6). Filled by
 * JsonUtils.copyJsonToBean, which matches JSON keys to the declared public fields.
 */
public class FaceDeleteRsp {
    /**
     * 错误码
     */
    public int iRetCode;
    /**
     * 错误信息
     */
    public String sMsg;
}

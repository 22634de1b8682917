package com.tencent.tar.cloud.facerecognize;

/**
 * The server's answer to renaming a face (request type 5). Filled by JsonUtils.copyJsonToBean,
 * which matches JSON keys to the declared public fields.
 */
public class FaceRenameRsp {
    /**
     * 错误码
     */
    public int iRetCode;
    /**
     * 错误信息
     */
    public String sMsg;
}

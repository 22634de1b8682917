package com.tencent.ar.museum.component.login.util;

public final class LoginStringUtil {

    /**
     * The face id arrives as big-endian bytes; null or empty gives 0.
     */
    public static int toFaceId(byte[] data) {
        int faceId = 0;
        if (data != null) {
            for (byte b : data) {
                faceId = (faceId << 8) | (b & 0xff);
            }
        }
        return faceId;
    }
}

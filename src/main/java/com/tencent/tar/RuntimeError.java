package com.tencent.tar;

/**
 * An error code reported through Session.TARStatusListener.onError.
 */
public class RuntimeError {
    private final int mErrorCode;

    public RuntimeError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

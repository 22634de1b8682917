package com.tencent.tar;

/**
 * A status code reported through Session.TARStatusListener.onStatus; -10003 follows a reset.
 */
public class RuntimeStatus {
    private final int mStatusCode;

    public RuntimeStatus(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}

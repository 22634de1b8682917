/*
 * Checked exception for SDK failures that carries a message and, optionally, the underlying cause.
 */
package com.tencent.tar.application.engine;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable e) {
        super(message, e);
    }
}

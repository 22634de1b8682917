/*
 * Unchecked error thrown when a command or response object cannot be resolved.
 */
package com.tencent.ar.museum.component.retrofit.cache;

public final class JceException extends RuntimeException{
    public JceException(String message) {
        super(message);
    }
}

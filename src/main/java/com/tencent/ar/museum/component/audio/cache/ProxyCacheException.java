package com.tencent.ar.museum.component.audio.cache;

/**
 * Failure while fetching, caching or serving a proxied stream.
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception thrown by CameraHolder.open, wrapping the runtime or reconnect failure as its
 * cause.
 */
package com.tencent.ar.museum.component.camera;

public final class CameraOpenException extends Exception {

    public CameraOpenException(final Throwable cause) {
        super(cause);
    }
}

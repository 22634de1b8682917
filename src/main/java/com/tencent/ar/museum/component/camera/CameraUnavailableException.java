/*
 * Checked exception created with no message or cause.
 */
package com.tencent.ar.museum.component.camera;

public final class CameraUnavailableException extends Exception {

    public CameraUnavailableException() {
        super();
    }
}

/*
 * Immutable width and height pair with value equality, so it can serve as a map key; it is built
 * from raw numbers or copied from a camera-reported size.
 */
package com.tencent.ar.museum.component.camera.aspect;

import android.hardware.Camera;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize(Camera.Size size) {
        this.width = size.width;
        this.height = size.height;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ImageSize) {
            final ImageSize other = (ImageSize) o;
            return (other.width == width) && (other.height == height);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal sizes give equal hashes; 16x9 hashes to 505.
        return 31 * width + height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}

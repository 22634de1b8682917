package com.tencent.ar.museum.component.camera;

/**
 * State checks for the camera classes.
 */
final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws IllegalStateException when the expression is false.
     */
    static void check(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

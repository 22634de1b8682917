/*
 * Holds one 3D vector in a three-float array read through x, y and z; the no-argument constructor
 * leaves all three at 0.
 */
package com.tencent.tar.deprecated.representation;

/**
 * A 3D vector.
 */
public class Vector3f {
    protected float[] points = new float[3];

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
    }

    public float x() {
        return points[0];
    }

    public float y() {
        return points[1];
    }

    public float z() {
        return points[2];
    }
}

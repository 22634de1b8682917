package com.tencent.tar.deprecated.representation;

/**
 * A 4D vector (x, y, z, w), stored in that order.
 */
public class Vector4f {
    protected float[] points = {0, 0, 0, 0};

    public Vector4f() {
    }

    public Vector4f(float x, float y, float z, float w) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
        points[3] = w;
    }

    /**
     * The backing array itself; writing to it changes the vector.
     */
    public float[] array() {
        return points;
    }

    public void copyVec4(Vector4f vec) {
        System.arraycopy(vec.points, 0, points, 0, 4);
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

    public float w() {
        return points[3];
    }

    public void w(float w) {
        points[3] = w;
    }

    public void setX(float x) {
        points[0] = x;
    }

    public void setY(float y) {
        points[1] = y;
    }

    public void setZ(float z) {
        points[2] = z;
    }

    public void setW(float w) {
        points[3] = w;
    }
}

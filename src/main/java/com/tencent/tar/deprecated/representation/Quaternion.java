package com.tencent.tar.deprecated.representation;

/**
 * A rotation quaternion (x, y, z, w). A new quaternion is the identity.
 */
public class Quaternion extends Vector4f {

    public Quaternion() {
        points[3] = 1;
    }

    public void set(Quaternion quaternion) {
        copyVec4(quaternion);
    }

    /**
     * Rotation of angle degrees about axis; the axis is used as given.
     */
    public void setAxisAngle(Vector3f axis, float angle) {
        double half = Math.toRadians(angle) / 2;
        float s = (float) Math.sin(half);
        points[0] = axis.x() * s;
        points[1] = axis.y() * s;
        points[2] = axis.z() * s;
        points[3] = (float) Math.cos(half);
    }

    /**
     * output = this * input. output may be this or input.
     */
    public void multiplyByQuat(Quaternion input, Quaternion output) {
        float[] a = points;
        float[] b = input.points;
        float x = a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1];
        float y = a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0];
        float z = a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3];
        float w = a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2];
        output.points[0] = x;
        output.points[1] = y;
        output.points[2] = z;
        output.points[3] = w;
    }

    /**
     * The rotation matrix of this quaternion.
     */
    public MatrixF4x4 getMatrix4x4() {
        float x = points[0], y = points[1], z = points[2], w = points[3];
        MatrixF4x4 result = new MatrixF4x4();
        float[] m = result.matrix;
        m[0] = 1 - 2 * (y * y + z * z);
        m[1] = 2 * (x * y + z * w);
        m[2] = 2 * (x * z - y * w);
        m[4] = 2 * (x * y - z * w);
        m[5] = 1 - 2 * (x * x + z * z);
        m[6] = 2 * (y * z + x * w);
        m[8] = 2 * (x * z + y * w);
        m[9] = 2 * (y * z - x * w);
        m[10] = 1 - 2 * (x * x + y * y);
        return result;
    }
}

/*
 * Builds and combines rotation and transform matrices on the representation types, each held
 * column-major in a 16-float array. ypr2R builds three axis rotations through rotation() and
 * multiplies them, compose adds a translation, and fromTwoVectors finds a quaternion between two
 * directions. Each method returns a new object and does not modify its arguments.
 */
package com.tencent.tar.deprecated;

import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;

/**
 * Matrix and vector arithmetic on the representation classes. Matrices are column-major.
 */
public class MatUtils {

    /**
     * Rz(yaw) * Ry(pitch) * Rx(roll), angles in degrees.
     */
    public static MatrixF4x4 ypr2R(float yaw, float pitch, float roll) {
        // Math.sin and Math.cos take radians, so the degree inputs are converted first.
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        double r = Math.toRadians(roll);
        MatrixF4x4 rz = rotation(new float[]{
                (float) Math.cos(y), (float) -Math.sin(y), 0,
                (float) Math.sin(y), (float) Math.cos(y), 0,
                0, 0, 1});
        MatrixF4x4 ry = rotation(new float[]{
                (float) Math.cos(p), 0, (float) Math.sin(p),
                0, 1, 0,
                (float) -Math.sin(p), 0, (float) Math.cos(p)});
        MatrixF4x4 rx = rotation(new float[]{
                1, 0, 0,
                0, (float) Math.cos(r), (float) -Math.sin(r),
                0, (float) Math.sin(r), (float) Math.cos(r)});
        // With column vectors the rightmost factor acts first: roll about x, then pitch about y,
        // then yaw about z. For example, yaw 90 with pitch and roll 0 maps (1, 0, 0) to (0, 1, 0).
        return mul(rz, mul(ry, rx));
    }

    /**
     * A matrix from a row-major 3x3 rotation.
     */
    private static MatrixF4x4 rotation(float[] rowMajor) {
        // Starting from the identity leaves the fourth row and column at (0, 0, 0, 1), so the
        // result is a pure rotation.
        MatrixF4x4 m = new MatrixF4x4();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Element (row, col) is stored at col * 4 + row. For example, row 0, col 1 goes to
                // index 4.
                m.matrix[col * 4 + row] = rowMajor[row * 3 + col];
            }
        }
        return m;
    }

    public static MatrixF4x4 mul(MatrixF4x4 lhs, MatrixF4x4 rhs) {
        MatrixF4x4 result = new MatrixF4x4();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    // Entry (row, col) is the dot product of lhs's row with rhs's column. The
                    // row's k-th element is at k * 4 + row, and the column's k-th element is at
                    // col * 4 + k.
                    sum += lhs.matrix[k * 4 + row] * rhs.matrix[col * 4 + k];
                }
                result.matrix[col * 4 + row] = sum;
            }
        }
        return result;
    }

    public static Vector4f mul(MatrixF4x4 lhs, Vector4f rhs) {
        float[] v = rhs.array();
        float[] r = new float[4];
        for (int row = 0; row < 4; row++) {
            // Each component sums the four columns weighted by v. With w = 1 the translation in
            // elements 12 to 14 is added; with w = 0 it is not.
            r[row] = lhs.matrix[row] * v[0] + lhs.matrix[4 + row] * v[1]
                    + lhs.matrix[8 + row] * v[2] + lhs.matrix[12 + row] * v[3];
        }
        return new Vector4f(r[0], r[1], r[2], r[3]);
    }

    /**
     * All four components are scaled, w included.
     */
    public static Vector4f mul(float scale, Vector4f v) {
        return new Vector4f(scale * v.x(), scale * v.y(), scale * v.z(), scale * v.w());
    }

    public static Vector4f add(Vector4f lhs, Vector4f rhs) {
        return new Vector4f(lhs.x() + rhs.x(), lhs.y() + rhs.y(), lhs.z() + rhs.z(), lhs.w() + rhs.w());
    }

    /**
     * The rotation of r with t's x, y, z as translation.
     */
    public static MatrixF4x4 compose(MatrixF4x4 r, Vector4f t) {
        // All 16 values are copied from r first, so r's elements 3, 7 and 11 are kept; only
        // elements 12 to 15 are replaced, with 15 forced to 1.
        MatrixF4x4 result = new MatrixF4x4();
        result.set(r);
        result.matrix[12] = t.x();
        result.matrix[13] = t.y();
        result.matrix[14] = t.z();
        result.matrix[15] = 1;
        return result;
    }

    /**
     * The shortest rotation that turns the direction of a into the direction of b.
     */
    public static Quaternion fromTwoVectors(Vector3f a, Vector3f b) {
        float[] v0 = normalize(a);
        float[] v1 = normalize(b);
        float c = v0[0] * v1[0] + v0[1] * v1[1] + v0[2] * v1[2];
        Quaternion q = new Quaternion();
        // c is the cosine of the angle between the two directions. Near -1, s below would be close
        // to 0, so opposite directions are handled separately.
        if (c < -1 + 1e-6f) {
            // Opposite directions: half a turn about any axis normal to a.
            float[] axis = {0, -v0[2], v0[1]};
            // The first candidate is the x axis crossed with a, which vanishes when a lies along
            // x, as with a = (1, 0, 0). In that case a crossed with the y axis is used instead.
            if (axis[1] * axis[1] + axis[2] * axis[2] < 1e-6f) {
                axis = new float[]{-v0[2], 0, v0[0]};
            }
            float[] n = normalize(new Vector3f(axis[0], axis[1], axis[2]));
            q.setX(n[0]);
            q.setY(n[1]);
            q.setZ(n[2]);
            // A zero w with a unit axis is a half turn, 180 degrees about n.
            q.setW(0);
            return q;
        }
        // Since 1 + c = 2cos²(half angle), s is 2cos(half). The cross product divided by s gives
        // axis * sin(half), and w = s / 2 is cos(half). For example, a = x and b = y give c = 0, s
        // = √2 and q = (0, 0, 0.707, 0.707), which is 90 degrees about z.
        float s = (float) Math.sqrt((1 + c) * 2);
        q.setX((v0[1] * v1[2] - v0[2] * v1[1]) / s);
        q.setY((v0[2] * v1[0] - v0[0] * v1[2]) / s);
        q.setZ((v0[0] * v1[1] - v0[1] * v1[0]) / s);
        q.setW(s / 2);
        return q;
    }

    private static float[] normalize(Vector3f v) {
        float len = (float) Math.sqrt(v.x() * v.x() + v.y() * v.y() + v.z() * v.z());
        return new float[]{v.x() / len, v.y() / len, v.z() / len};
    }
}

package com.tencent.tar;

/**
 * A rigid transform: a translation and a unit rotation quaternion (x, y, z, w). Matrices are
 * 4x4, column-major as OpenGL uses them, with the translation in elements 12 to 14. A pose maps
 * points from its local frame to the frame it is expressed in. Instances are immutable.
 */
public class Pose {

    public static final Pose IDENTITY = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    private final float[] mTranslation = new float[3];
    private final float[] mRotation = new float[4];

    /**
     * Both arrays are copied. The quaternion is normalized.
     */
    public Pose(float[] translation, float[] rotation) {
        System.arraycopy(translation, 0, mTranslation, 0, 3);
        float norm = (float) Math.sqrt(rotation[0] * rotation[0] + rotation[1] * rotation[1]
                + rotation[2] * rotation[2] + rotation[3] * rotation[3]);
        for (int i = 0; i < 4; i++) {
            mRotation[i] = rotation[i] / norm;
        }
    }

    /**
     * Reads a column-major 4x4 matrix from the engine. Each rotation column is normalized first,
     * so a scaled matrix gives the pose of its rotation and translation.
     */
    public static Pose fromTarMatrix(float[] matrix) {
        float[] r = new float[9];
        for (int col = 0; col < 3; col++) {
            float x = matrix[col * 4];
            float y = matrix[col * 4 + 1];
            float z = matrix[col * 4 + 2];
            float len = (float) Math.sqrt(x * x + y * y + z * z);
            if (len == 0) {
                len = 1;
            }
            r[col * 3] = x / len;
            r[col * 3 + 1] = y / len;
            r[col * 3 + 2] = z / len;
        }
        // r[col * 3 + row]; element (row, col) of the rotation
        float m00 = r[0], m10 = r[1], m20 = r[2];
        float m01 = r[3], m11 = r[4], m21 = r[5];
        float m02 = r[6], m12 = r[7], m22 = r[8];

        float[] q = new float[4];
        float trace = m00 + m11 + m22;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1.0f) * 2;
            q[3] = 0.25f * s;
            q[0] = (m21 - m12) / s;
            q[1] = (m02 - m20) / s;
            q[2] = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1.0f + m00 - m11 - m22) * 2;
            q[3] = (m21 - m12) / s;
            q[0] = 0.25f * s;
            q[1] = (m01 + m10) / s;
            q[2] = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1.0f + m11 - m00 - m22) * 2;
            q[3] = (m02 - m20) / s;
            q[0] = (m01 + m10) / s;
            q[1] = 0.25f * s;
            q[2] = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1.0f + m22 - m00 - m11) * 2;
            q[3] = (m10 - m01) / s;
            q[0] = (m02 + m20) / s;
            q[1] = (m12 + m21) / s;
            q[2] = 0.25f * s;
        }
        return new Pose(new float[]{matrix[12], matrix[13], matrix[14]}, q);
    }

    /**
     * Hamilton product a * b of two (x, y, z, w) quaternions.
     */
    private static float[] multiply(float[] a, float[] b) {
        return new float[]{
                a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
                a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
                a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
                a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]};
    }

    private float[] rotate(float x, float y, float z) {
        float[] v = multiply(multiply(mRotation, new float[]{x, y, z, 0}),
                new float[]{-mRotation[0], -mRotation[1], -mRotation[2], mRotation[3]});
        return new float[]{v[0], v[1], v[2]};
    }

    /**
     * this * rhs: rhs is applied first, then this.
     */
    public Pose compose(Pose rhs) {
        float[] t = rotate(rhs.mTranslation[0], rhs.mTranslation[1], rhs.mTranslation[2]);
        for (int i = 0; i < 3; i++) {
            t[i] += mTranslation[i];
        }
        return new Pose(t, multiply(mRotation, rhs.mRotation));
    }

    /**
     * The same rotation with no translation.
     */
    public Pose extractRotation() {
        return new Pose(new float[3], mRotation);
    }

    public void getRotationQuaternion(float[] dest, int offset) {
        System.arraycopy(mRotation, 0, dest, offset, 4);
    }

    public void getTranslation(float[] dest, int offset) {
        System.arraycopy(mTranslation, 0, dest, offset, 3);
    }

    public Pose inverse() {
        Pose rotation = new Pose(new float[3], new float[]{-mRotation[0], -mRotation[1], -mRotation[2], mRotation[3]});
        float[] t = rotation.rotate(-mTranslation[0], -mTranslation[1], -mTranslation[2]);
        return new Pose(t, rotation.mRotation);
    }

    /**
     * Writes 16 floats, column-major, starting at offset.
     */
    public void toMatrix(float[] dest, int offset) {
        float x = mRotation[0], y = mRotation[1], z = mRotation[2], w = mRotation[3];

        dest[offset] = 1 - 2 * (y * y + z * z);
        dest[offset + 1] = 2 * (x * y + z * w);
        dest[offset + 2] = 2 * (x * z - y * w);
        dest[offset + 3] = 0;

        dest[offset + 4] = 2 * (x * y - z * w);
        dest[offset + 5] = 1 - 2 * (x * x + z * z);
        dest[offset + 6] = 2 * (y * z + x * w);
        dest[offset + 7] = 0;

        dest[offset + 8] = 2 * (x * z + y * w);
        dest[offset + 9] = 2 * (y * z - x * w);
        dest[offset + 10] = 1 - 2 * (x * x + y * y);
        dest[offset + 11] = 0;

        dest[offset + 12] = mTranslation[0];
        dest[offset + 13] = mTranslation[1];
        dest[offset + 14] = mTranslation[2];
        dest[offset + 15] = 1;
    }
}

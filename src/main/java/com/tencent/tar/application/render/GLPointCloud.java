/*
 * Holds up to 1000 xyz points in a direct buffer in native byte order. updateAttribBuffer copies a
 * point cloud in, and uploadVertexAttrib sends the stored points to a GL buffer and returns their
 * count for the draw call. mBufferLock keeps the copy and the upload from interleaving when they
 * run on different threads.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.PointCloud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLPointCloud {
    private static final float[] POINT_COLOR = new float[]{0.0f, 1.0f, 0.0f};
    private static final float POINT_SIZE = 4.0F;
    private static final int MAX_NUM_OF_POINTS = 1000;

    private final Object mBufferLock = new Object();

    private FloatBuffer mVertexAttribBuffer;
    private float[] mColor = POINT_COLOR;
    private float mPointSize = POINT_SIZE;
    private int mNumOfPoints;

    public GLPointCloud() {
        mVertexAttribBuffer = ByteBuffer.allocateDirect(MAX_NUM_OF_POINTS * 3 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public float[] getColor() {
        return this.mColor;
    }

    public float getPointSize() {
        return this.mPointSize;
    }

    public void reset() {
        synchronized (mBufferLock) {
            mVertexAttribBuffer.position(0);
            mNumOfPoints = 0;
            mVertexAttribBuffer.put(new float[0], 0, mNumOfPoints * 3);
        }
    }

    void setColor(float[] mColor) {
        this.mColor = mColor;
    }

    void setPointSize(float pointSize) {
        this.mPointSize = pointSize;
    }

    public boolean updateAttribBuffer(PointCloud pointCloud) {
        synchronized (mBufferLock) {
            mVertexAttribBuffer.position(0);
            FloatBuffer points = pointCloud.getPoints();
            points.position(0);
            // Counts whole points only, then caps them. A buffer of 4500 floats gives 1500 points,
            // capped to 1000, so 3000 floats are copied. The copy reads the backing array, so the
            // point buffer must have one.
            mNumOfPoints = Math.min(MAX_NUM_OF_POINTS, points.capacity() / 3);
            mVertexAttribBuffer.put(points.array(), 0, mNumOfPoints * 3);
        }
        return true;
    }

    public int uploadVertexAttrib(int vboId) {
        synchronized (mBufferLock) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
            mVertexAttribBuffer.position(0);
            // Size is the stored point count times 12 bytes. GL_DYNAMIC_DRAW fits because the
            // contents are replaced on each upload.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mNumOfPoints * 3 * 4, mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return mNumOfPoints;
        }
    }
}

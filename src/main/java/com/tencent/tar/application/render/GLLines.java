/*
 * Draws up to 400 line segments as a flat 2D overlay, built from endpoint pairs given in image
 * pixel coordinates. updateBuffer converts each x1,y1,x2,y2 group into normalized device
 * coordinates fitted to the viewport's aspect ratio and stores them in a direct buffer under
 * mBufferLock. glDraw then copies that buffer into a vertex buffer object when it is marked dirty
 * and draws two vertices per line. glInit must run before glDraw, and onViewportChanged must have
 * supplied a positive size before updateBuffer stores anything. The viewport size and the vertex
 * data are guarded by separate locks, and two atomic flags tell glDraw whether there is anything
 * to draw and whether to re-upload.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLLines implements IGLRenderObject {

    protected int mProgram;
    protected int mPositionHandle;
    protected int mColorHandle;
    protected int mPointSizeHandle;

    private FloatBuffer mVertexAttribBuffer;
    private int[] mVertexBufferObjects;

    // Number of coordinates per vertex in 2D
    private static final int COORDS_PER_VERTEX = 2;

    // Coordinate components offset
    private static final int COORDINATE_OFFSET = 0;
    /**
     * Caps both the direct buffer's capacity and the number of lines updateBuffer keeps; any
     * further groups are dropped.
     */
    private static final int MAX_NUM_OF_LINES = 400;
    private static final float[] POINT_COLOR = {0.365f, 0.678f, 0.886f, 1.0f};
    private static final float POINT_SIZE = 15;

    // Each vertex is x,y as floats: 2 * 4 = 8
    private final int VertexStride = COORDS_PER_VERTEX * 4;

    /**
     * Number of lines currently held in mVertexAttribBuffer; it is read and written only under
     * mBufferLock, so it stays in step with the buffer contents.
     */
    private int mNumOfLines;
    private final Object mBufferLock = new Object();
    private static final String TAG = "GLLines";

    private float[] mViewportSize = new float[2];

    /**
     * mFeaturesUpdated says the last update carried points; mVertexAttribDirty says the direct
     * buffer holds data that has not yet been copied to the VBO.
     */
    private AtomicBoolean mFeaturesUpdated = new AtomicBoolean(false);
    private AtomicBoolean mVertexAttribDirty = new AtomicBoolean(true);

    /**
     * Positions arrive already in normalized device coordinates, so no matrix is applied; depth is
     * fixed at -0.99, near the front of the depth range.
     */
    private static final String VertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute float sPointSize;" +
                    "void main() {" +
                    "  gl_Position = vec4(vPosition.xy, -0.99, 1.0);" +
                    "  gl_PointSize = sPointSize;" +
                    "}";

    private static final String FragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

    public GLLines() {
    }

    private int getNumOfLines() {
        synchronized (mBufferLock) {
            return mNumOfLines;
        }
    }

    private int reloadVertexAttrib() {

        synchronized (mBufferLock) {

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            mVertexAttribBuffer.position(0);
            // Each line is 2 vertices of 2 floats, or 16 bytes, so 400 lines upload 6400 bytes.
            // The count is returned from inside the lock so that the draw count matches what was
            // uploaded.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mNumOfLines * COORDS_PER_VERTEX * 2 * Float.BYTES,
                    mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            return mNumOfLines;
        }
    }

    @Override
    public void glDraw(float[] ignore) {

        // Nothing is drawn when the last update carried no points.
        if (!mFeaturesUpdated.get()) {
            return;
        }

        int count = getNumOfLines();
        if (mVertexAttribDirty.get()) {
            count = reloadVertexAttrib();
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        GLES20.glVertexAttribPointer(
                mPositionHandle,
                COORDS_PER_VERTEX,
                GLES20.GL_FLOAT,
                false,
                VertexStride,
                COORDINATE_OFFSET);

        GLES20.glUniform4fv(mColorHandle, 1, POINT_COLOR, 0);

        GLES20.glLineWidth(5);
        // GL_LINES pairs consecutive vertices, so the vertex count is twice the line count.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, count * 2);
        GLES20.glDisableVertexAttribArray(mPositionHandle);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

    }

    @Override
    public void glInit(Context context) {

        mVertexAttribBuffer = ByteBuffer.allocateDirect(MAX_NUM_OF_LINES * COORDS_PER_VERTEX * 2 * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mProgram = GLHelper.createProgram(VertexShaderCode, FragmentShaderCode);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");

        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {

        // The size is stored for updateBuffer, which needs the view's aspect ratio to map image
        // coordinates.
        synchronized (mViewportSize) {
            mViewportSize[0] = width;
            mViewportSize[1] = height;
        }
    }

    public void updateBuffer(int width, int height, float[] xyxy) {

        boolean updated = xyxy != null && xyxy.length > 0;
        // The net effect is to set the flag to updated: when updated is true it flips false to
        // true, when it is false it flips true to false, and otherwise the flag already holds the
        // wanted value.
        mFeaturesUpdated.compareAndSet(updated ? false : true, updated);

        float viewWidth;
        float viewHeight;
        float offsetX = 0;
        float offsetY = 0;

        synchronized (mViewportSize) {
            viewWidth = mViewportSize[0];
            viewHeight = mViewportSize[1];
        }

        // Until onViewportChanged has supplied a positive size there is no aspect ratio to fit
        // against, so the update is dropped and the previously stored lines stay.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        synchronized (mBufferLock) {

            float w = width;
            float h = height;

            // Trailing values that do not make up a full group of four are ignored.
            mNumOfLines = Math.min(MAX_NUM_OF_LINES, xyxy.length / 4);

            // Compares the image height the view would show at full image width against the real
            // height. Example: a 1920x1080 view and a 640x480 image give 1080/1920*640 = 360,
            // which is less than 480, so offsetY = (480-360)/2 = 60 and rows 60 to 420 span the
            // view.
            if (viewHeight / viewWidth * w < h) {
                // black bars on top and bottom
                offsetY = (h - viewHeight / viewWidth * w) / 2;
            } else {
                // black bars on left and right
                offsetX = (w - h / (viewHeight / viewWidth)) / 2;
            }

            // Map image pixel coordinates to normalized device coordinates
            for (int i = 0; i < mNumOfLines; ++i) {

                // The x range offsetX..w-offsetX maps to -1..1. Y is flipped because image rows
                // grow downward while device y grows upward; in the example above, y=60 maps to 1
                // and y=420 to -1. The caller's array is rewritten in place.
                xyxy[i * 4] = (xyxy[i * 4] - offsetX) * 2f / (w - 2 * offsetX) - 1f;
                xyxy[i * 4 + 1] = -2f * (xyxy[i * 4 + 1] - offsetY) / (h - 2 * offsetY) + 1f;

                xyxy[i * 4 + 2] = (xyxy[i * 4 + 2] - offsetX) * 2f / (w - 2 * offsetX) - 1f;
                xyxy[i * 4 + 3] = -2f * (xyxy[i * 4 + 3] - offsetY) / (h - 2 * offsetY) + 1f;
            }

            mVertexAttribBuffer.position(0);
            mVertexAttribBuffer.put(xyxy, 0, mNumOfLines * 4);
            mVertexAttribDirty.compareAndSet(false, true);
        }
    }

    public void updateBuffer(Frame frame) {

        // All four checks are needed because each getter in the chain is dereferenced below.
        boolean updated = frame != null && frame.getDebugInfo() != null && frame.getDebugInfo().initMatchedPoints != null && frame.getImage() != null;

        if (updated) {
            updateBuffer(frame.getImage().getWidth(), frame.getImage().getHeight(), frame.getDebugInfo().initMatchedPoints.array());
        } else if (frame != null && frame.getImage() != null) {
            updateBuffer(frame.getImage().getWidth(), frame.getImage().getHeight(), new float[0]);
        } else {
            updateBuffer(0, 0, new float[0]);
        }
    }
}

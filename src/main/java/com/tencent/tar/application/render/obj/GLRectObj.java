/*
 * Draws line segments in clip space from one vertex buffer object, with a single color and a wide
 * line width. glInit builds the program, looks up its handles and creates a 64-byte native-order
 * float buffer plus one GL buffer, and it must run before glDraw. glDraw reads the line count and,
 * while the dirty flag is set, copies the float buffer into the GL buffer under mBufferLock, then
 * issues a GL_LINES draw with two vertices per line.
 */
package com.tencent.tar.application.render.obj;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.tar.application.render.GLHelper;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.deprecated.BasicFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLRectObj implements IGLRenderObject {
    private static final String TAG = "GLRectObj";

    protected int mProgram;
    protected int mPositionHandle;
    protected int mColorHandle;
    protected int mPointSizeHandle;

    /**
     * Byte stride between vertices: 2 floats * 4 bytes, so each vertex is a tightly packed x,y
     * pair.
     */
    private final int VertexStride = 8;
    private final static int COORDS_PER_VERTEX = 2;
    private static final int COORDINATE_OFFSET = 0;

    /**
     * Guards mNumOfLines and mVertexAttribBuffer, so an upload and the count it returns come from
     * the same state.
     */
    private final Object mBufferLock = new Object();
    private float[] mViewportSize = new float[2];
    private FloatBuffer mVertexAttribBuffer;
    /**
     * Starts true so the first glDraw uploads the buffer before drawing.
     */
    private AtomicBoolean mVertexAttribDirty = new AtomicBoolean(true);

    /**
     * Each line needs 2 vertices of 2 floats, so 4 lines take 16 floats, the exact capacity glInit
     * allocates.
     */
    private int mNumOfLines = 4;
    private static final int MAX_NUM_OF_LINES = 4;

    private int[] mVertexBufferObjects;

    private static final float POINT_SIZE = 15f;

    private int mImgWidth = -1;
    private int mImgHeight = -1;
    private int mViewportW = -1;
    private int mViewportH = -1;

    private int mViewWidth;
    private int mViewHeight;
    private boolean mViewPortDirty = true;

    /**
     * Applies no transform: xy are used as normalized device coordinates, with z and w fixed at
     * 1.0.
     */
    private static final String VertexShaderCode = "" +
            "attribute vec4 vPosition;" +
            "attribute float sPointSize;" +
            "void main() {" +
            "  gl_Position = vec4(vPosition.xy, 1.0, 1.0);" +
            "  gl_PointSize = sPointSize;" +
            "}";


    private static final String FragmentShaderCode = "" +
            "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    @Override
    public void onViewportChanged(int x, int y, int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
    }

    public void onARResultUpdated(int type, BasicFrame basicFrame) {
    }

    private int reloadVertexAttrib() {
        synchronized (mBufferLock) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            mVertexAttribBuffer.position(0);
            // Byte size is lines * 2 vertices * 2 floats * 4 bytes; for 4 lines that is 64, the
            // whole direct buffer, read from position 0.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mNumOfLines * 2 * 2 * 4, mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            // The count is returned inside the lock so glDraw draws exactly as many vertices as
            // were just uploaded.
            return mNumOfLines;
        }
    }

    private int getNumOfLines() {
        synchronized (mBufferLock) {
            return mNumOfLines;
        }
    }

    private static final float[] POINT_COLOR = {
            0.365f, 0.678f, 0.886f, 1.0f
    };

    @Override
    public void glDraw(float[] textureMatrix) {
        int numOfLines = getNumOfLines();

        if (mVertexAttribDirty.get()) {
            numOfLines = reloadVertexAttrib();
        }

        GLES20.glUseProgram(mProgram);

        /////Draw lines//////
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // With a GL_ARRAY_BUFFER bound, the last argument is a byte offset into that buffer, not a
        // client-side pointer.
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride,
                COORDINATE_OFFSET);
        GLES20.glUniform4fv(mColorHandle, 1, POINT_COLOR, 0);

        GLES20.glLineWidth(5.0f);
        // GL_LINES pairs consecutive vertices, so 4 lines mean 8 vertices forming 4 separate
        // segments.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, numOfLines * 2);

        // Disabling the array and unbinding the buffer stops later draws by other objects from
        // reading their attributes out of this VBO.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void glInit(Context context) {
        Log.d(TAG, "glInit");
        // Direct, native-order storage lets GL read the floats without copying; 8 * 8 = 64 bytes
        // holds 16 floats.
        mVertexAttribBuffer = ByteBuffer.allocateDirect(8 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mProgram = GLHelper.createProgram(VertexShaderCode, FragmentShaderCode);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");

        // The GL buffer is created only once, so calling glInit again reuses the same buffer name.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }
}

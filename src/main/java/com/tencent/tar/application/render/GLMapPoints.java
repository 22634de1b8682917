/*
 * Draws a point cloud as GL_POINTS in world space, projected by the view-projection matrix passed
 * to glDraw. The vertex data, color and point size live in a GLPointCloud. update, setColor,
 * setPointSize and reset only forward to it, and glDraw asks it to upload its positions into this
 * object's vertex buffer before drawing. glInit must run first to build the program, look up the
 * handles and create the buffer.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.PointCloud;

public class GLMapPoints implements IGLRenderObject {

    public static final int COORDINATE_COMPONENTS_NUM = 3;
    /**
     * Each vertex is x,y,z as floats, so 12 bytes.
     */
    public static final int VERTEX_ATTRIB_STRIDE = COORDINATE_COMPONENTS_NUM * Float.BYTES;
    public static final int COORDINATE_OFFSET = 0;

    private GLPointCloud mTrackedPoints;
    private int mProgram;
    private int mColorHandle;
    private int mPointSizeHandle;
    private int mPositionHandle;
    private int mMVPMatrixHandle;
    private int[] mVertexBufferObjects;

    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 uMVPMatrix;"+
            "attribute vec4 vPosition;"+
            "attribute vec4 vColor;"+
            "attribute float sPointSize;"+
            "varying vec4 _vColor;"+
            "void main() {"+
            "  _vColor = vColor;"+
            "  gl_Position = uMVPMatrix * vec4(vPosition.xyz, 1.0);"+
            "  gl_PointSize = sPointSize;"+
            "}";

    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;"+
            "varying vec4 _vColor;"+
            "void main() {"+
            "  gl_FragColor = _vColor;"+
            "}";


    public GLMapPoints(){

        mTrackedPoints = new GLPointCloud();

    }

    @Override
    public void glDraw(float[] vpMatrix) {

        // Without a matrix there is nothing to project against, so the draw is skipped.
        if (vpMatrix == null){
            return;
        }

        GLES20.glUseProgram(mProgram);
        // The program is made current before the upload, and the returned count is the number of
        // vertices drawn below.
        int count = mTrackedPoints.uploadVertexAttrib(mVertexBufferObjects[0]);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDINATE_COMPONENTS_NUM, GLES20.GL_FLOAT, false,
                VERTEX_ATTRIB_STRIDE, COORDINATE_OFFSET);

        // Color and size are per-draw constants: with their arrays disabled, the shader reads the
        // generic values set next. glVertexAttrib3fv leaves alpha at its default of 1, so only the
        // first three color entries are used.
        GLES20.glDisableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttrib3fv(mColorHandle, mTrackedPoints.getColor(), 0);

        GLES20.glDisableVertexAttribArray(mPointSizeHandle);
        GLES20.glVertexAttrib1f(mPointSizeHandle, mTrackedPoints.getPointSize());
        // vpMatrix is used as is for uMVPMatrix and no model matrix is applied here, so points
        // must already be in the space the matrix expects.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, vpMatrix, 0);

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

    }

    @Override
    public void glInit(Context context) {

        mProgram = GLHelper.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        // The buffer is generated only on the first call; later calls reuse the same name.
        if (mVertexBufferObjects == null){

            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }

    }

    /**
     * Nothing to do here: positions are placed by the matrix, not by the viewport size.
     */
    @Override
    public void onViewportChanged(int x, int y, int width, int height) {

    }

    public void setPointSize(float pointSize) {

        mTrackedPoints.setPointSize(pointSize);
    }


    public void setColor(float[] trackedPointsColor) {
        mTrackedPoints.setColor(trackedPointsColor);
    }


    public void update(PointCloud pointCloud) {

        // A null cloud leaves the previous points in place.
        if (pointCloud == null){
            return;
        }
        mTrackedPoints.updateAttribBuffer(pointCloud);
    }

    public void reset() {

        mTrackedPoints.reset();
    }


}

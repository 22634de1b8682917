/*
 * Draws the latest camera frame as a full-viewport quad, cropping texture coordinates so the image
 * fills the view without stretching. updateImageFrame copies a frame's pixels under a lock into a
 * reusable direct buffer. glDraw uploads that buffer through the subclass's texture hooks,
 * recomputes the crop when the viewport or frame size changed, and draws with a rotation for front
 * camera and portrait views. Subclasses supply the shaders, which must declare position, texCoord
 * and u_Matrix, and the format code a frame needs to be drawn.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base class that draws a camera image frame as a full-viewport textured quad,
 * cropping the texture coordinates to keep the image aspect ratio.
 */
public abstract class GLImage implements IGLRenderObject {

    private final String TAG = "GLImage";

    /**
     * Strip order top-left, bottom-left, top-right, bottom-right over clip space -1 to 1;
     * reloadVetexData rewrites U and V to crop, and the constructor clears Z for the front camera.
     */
    private float[] VERTICES_ATTRIB_DATA = new float[] {
        // X, Y, Z, U, V
        -1.0f, 1.0f, 1.0f, 0.0f, 0.0f, // top left
        -1.0f, -1.0f, 1.0f, 0.0f, 1.0f, // bottom left
        1.0f, 1.0f, 1.0f, 1.0f, 0.0f, // top right
        1.0f, -1.0f, 1.0f, 1.0f, 1.0f // bottom right
    };

    private static final int VERTEX_ATTRIB_STRIDE = 5 * 4;

    // offset
    private static final int COORDINATE_OFFSET = 0;
    /**
     * A byte offset, unlike a float index, because the pointer reads from the bound VBO: 3 floats
     * * 4 = 12.
     */
    private static final int TEXTURE_COORDINATE_OFFSET = 3 * 4;

    // components
    private static final int COORDINATE_COMPONENTS_NUM = 3;
    private static final int TEXTURE_COORDINATE_COMPONENTS_NUM = 2;

    // vertex buffer
    private FloatBuffer mVetexAttribBuffer;
    private ByteBuffer mImageDataBuffer;

    // image info
    private Object mImageLock = new Object();

    /**
     * -1 until a matching frame arrives, which keeps reloadVetexData from running.
     */
    private int mImgWidth = -1;
    private int mImgHeight = -1;
    private int mImgType = ImageFrame.IMAGE_FORMAT_RGBA;
    private int mViewportW = -1;
    private int mViewportH = -1;

    public boolean mIsFrontCamera = false;

    public GLImage(boolean isFrontCamera) {
        mIsFrontCamera = isFrontCamera;
        mVetexAttribBuffer = ByteBuffer.allocateDirect(VERTICES_ATTRIB_DATA.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        if (mIsFrontCamera) {
            // Vertex i keeps its Z at i * 5 + 2.
            VERTICES_ATTRIB_DATA[2] = 0.0f;
            VERTICES_ATTRIB_DATA[7] = 0.0f;
            VERTICES_ATTRIB_DATA[12] = 0.0f;
            VERTICES_ATTRIB_DATA[17] = 0.0f;
        }
        mVetexAttribBuffer.put(VERTICES_ATTRIB_DATA);
    }

    // opengl
    private int mProgram;
    private int[] mVertexBufferObjects;

    // uniform mathes
    private int mMvpMatrixHandle;

    // attribute handles
    private int mPositionHandle;
    private int mTexCoordHandle;

    protected abstract String vetexShader();
    protected abstract String fragmentShader();

    private boolean mViewPortDirty = true;

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        mViewportW = width;
        mViewportH = height;

        Log.d(TAG, "onViewportChanged w&h: "+ width + " " + height);

        mViewPortDirty = true;

    }

    /**
     * Returning early leaves mViewPortDirty set, so the crop is retried each frame until all four
     * sizes are known.
     */
    private void reloadVetexData() {
        if (mViewportH <= 0 || mViewportW <= 0 || mImgWidth <= 0 || mImgHeight <= 0) {
            return;
        }

        float viewprot_aspect_ratio = mViewportH / (float) mViewportW;
        float tmp_x = 0;
        float tmp_y = 0;
        // Landscape swaps image width and height into tmp_x and tmp_y; portrait keeps them.
        if (mViewportW > mViewportH) {
            tmp_x = mImgHeight;
            tmp_y = mImgWidth;
        } else {
            tmp_x = mImgWidth;
            tmp_y = mImgHeight;
        }

        // Resets U to 0, 0, 1, 1 and V to 0, 1, 0, 1 so a new crop does not build on the previous
        // one.
        for (int i = 0; i < 4; i++) {
            VERTICES_ATTRIB_DATA[i*5 + 3] = i < 2 ? 0.0f : 1.0f;
            VERTICES_ATTRIB_DATA[i*5 + 4] = i % 2;
        }

        //横屏
        if (mViewportW > mViewportH ) {
            float viewport_aspect_ratio = viewprot_aspect_ratio;
            float camera_x = tmp_x;
            float camera_y = tmp_y;

            // Example: viewport 1920x1080 (ratio 0.5625), image 640x480, so camera_x 480, camera_y
            // 640; 360 < 480, visible_y = 640 * 0.5625 / 480 = 0.75, and V runs 0.125 to 0.875.
            if (viewport_aspect_ratio * camera_y < camera_x) {
                //纹理变窄，上下切除
                float visible_y = camera_y * viewport_aspect_ratio / camera_x;
                Log.e(TAG, "visible_y 1 :"+visible_y);
                float dst_y_offset = (1 - visible_y) / 2;

                VERTICES_ATTRIB_DATA[0*5 + 4] = dst_y_offset;
                VERTICES_ATTRIB_DATA[1*5 + 4] = 1 - dst_y_offset;

                VERTICES_ATTRIB_DATA[2*5 + 4] = dst_y_offset;
                VERTICES_ATTRIB_DATA[3*5 + 4] = 1 - dst_y_offset;
            } else {
                // 纹理变宽，左右切除
                float visible_x = camera_x / viewport_aspect_ratio / camera_y;
                Log.e(TAG, "visible_x 2 :"+visible_x);
                // Example: image 1280x720 in 1920x1080 gives camera_x 720, camera_y 1280; 0.5625 *
                // 1280 is not below 720, so visible_x = 720 / 0.5625 / 1280 = 1.0 and nothing is
                // cut.
                float dst_x_offset = (1 - visible_x) / 2;

                VERTICES_ATTRIB_DATA[0*5 + 3] = dst_x_offset;
                VERTICES_ATTRIB_DATA[1*5 + 3] = dst_x_offset;

                VERTICES_ATTRIB_DATA[2*5 + 3] = 1 - dst_x_offset;
                VERTICES_ATTRIB_DATA[3*5 + 3] = 1 - dst_x_offset;
            }
        } else {
            //竖屏
            float viewport_aspect_ratio = viewprot_aspect_ratio;
            float camera_x = tmp_x;
            float camera_y = tmp_y;

            // Example: viewport 1080x1920 (ratio about 1.778), image 640x480; 1.778 * 480 = 853 >
            // 640, so visible_y = 640 / 1.778 / 480 = 0.75 and V runs 0.125 to 0.875.
            if (viewport_aspect_ratio * camera_y > camera_x) {
                //纹理变窄，上下切除
                float visible_y = camera_x / viewport_aspect_ratio / camera_y;
                Log.e(TAG, "visible_y 3 :"+visible_y);
                float dst_y_offset = (1 - visible_y) / 2;

                VERTICES_ATTRIB_DATA[0*5 + 4] = dst_y_offset;
                VERTICES_ATTRIB_DATA[1*5 + 4] = 1 - dst_y_offset;

                VERTICES_ATTRIB_DATA[2*5 + 4] = dst_y_offset;
                VERTICES_ATTRIB_DATA[3*5 + 4] = 1 - dst_y_offset;
            } else {
                // 纹理变宽，左右切除
                float visible_x = viewport_aspect_ratio *camera_y / camera_x;
                Log.e(TAG, "visible_x 4 :"+visible_x);
                float dst_x_offset = (1 - visible_x) / 2;

                VERTICES_ATTRIB_DATA[0*5 + 3] = dst_x_offset;
                VERTICES_ATTRIB_DATA[1*5 + 3] = dst_x_offset;

                VERTICES_ATTRIB_DATA[2*5 + 3] = 1 - dst_x_offset;
                VERTICES_ATTRIB_DATA[3*5 + 3] = 1 - dst_x_offset;
            }
        }

        // Needs the VBO from glInit, as uploadVertexData binds it.
        mVetexAttribBuffer.position(0);
        mVetexAttribBuffer.put(VERTICES_ATTRIB_DATA);
        uploadVertexData();

        mViewPortDirty = false;

    }

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(vetexShader(), fragmentShader());
        GLHelper.logActiveAttribInfo(TAG, mProgram);
        GLHelper.logActiveUniformInfo(TAG, mProgram);

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "texCoord");
        mMvpMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_Matrix");

        initTexture(mProgram);

        // Created once, so a repeated glInit reuses the VBO; the first upload carries the
        // constructor's uncropped UVs.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
            uploadVertexData();
        }
    }

    @Override
    public void glDraw(float[] viewMatrix) {
        // Nothing is drawn, and the crop is not updated, until a frame of this subclass's format
        // has been stored.
        if (updateTextureData()) {

            if (mViewPortDirty) {
                reloadVetexData();
            }

            GLES20.glUseProgram(mProgram);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);

            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(
                    mPositionHandle, 3, GLES20.GL_FLOAT, false, VERTEX_ATTRIB_STRIDE, 0);

            GLES20.glEnableVertexAttribArray(mTexCoordHandle);
            GLES20.glVertexAttribPointer(
                    mTexCoordHandle, 2, GLES20.GL_FLOAT, false, VERTEX_ATTRIB_STRIDE,
                    TEXTURE_COORDINATE_OFFSET);


            // draw texture
            drawTexture();

            // Identity, then 180 degrees about -Z for the front camera, then 90 more in portrait,
            // so a front camera in portrait turns 270 degrees.
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);

            if(mIsFrontCamera){
                Matrix.rotateM(matrix, 0, 180, 0, 0, -1);
            }

            if (mViewportW < mViewportH) {
                //竖屏
                Matrix.rotateM(matrix, 0, 90, 0, 0, -1);
            }

            GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, matrix, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTexCoordHandle);

            // Unbinds so later objects do not inherit this texture or VBO.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }

    /**
     * Format code this renderer accepts; compared with imageFormat of each frame.
     */
    protected abstract int type();

    protected abstract int imageWidth(ImageFrame imageFrame);

    protected abstract int imageHeight(ImageFrame imageFrame);

    protected abstract int imageFormat(ImageFrame imageFrame);

    protected abstract byte[] imageData(ImageFrame imageFrame);

    protected abstract void initTexture(int programId);

    protected abstract void updateTexture(ByteBuffer imageData, int width, int height);

    protected abstract void drawTexture();

    /**
     * The lock keeps updateImageFrame from overwriting the buffer or sizes mid-upload; returns
     * false when no frame, or a frame of another format, was last stored.
     */
    private boolean updateTextureData() {
        synchronized (mImageLock) {
            if (mImgType == type() && mImageDataBuffer != null) {
                updateTexture(mImageDataBuffer, mImgWidth, mImgHeight);
                return true;
            }
        }
        return false;
    }

    public void updateImageFrame(final ImageFrame imageFrame) {

        synchronized (mImageLock) {
            // Recorded even on mismatch, so a frame of another format stops drawing until a
            // matching one arrives.
            mImgType = imageFormat(imageFrame);
            if (mImgType == type()) {
                // The buffer only grows; it is reallocated only when too small and otherwise
                // reused, with position reset to 0 so the upload reads from the start.
                if (mImageDataBuffer == null ||
                        mImageDataBuffer.capacity() < imageData(imageFrame).length) {
                    mImageDataBuffer = ByteBuffer.allocateDirect(imageData(imageFrame).length);
                }

                mImageDataBuffer.clear();
                mImageDataBuffer.put(imageData(imageFrame));
                mImageDataBuffer.position(0);

                if (imageWidth(imageFrame) != mImgWidth || imageHeight(imageFrame) != mImgHeight) {
                    mViewPortDirty = true;
                }
                mImgWidth = imageWidth(imageFrame);
                mImgHeight = imageHeight(imageFrame);
            }
        }
    }

    private void uploadVertexData() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        // 20 floats = 80 bytes; position is reset first because the constructor and
        // reloadVetexData leave it at the end.
        mVetexAttribBuffer.position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VERTICES_ATTRIB_DATA.length * 4,
                mVetexAttribBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

}

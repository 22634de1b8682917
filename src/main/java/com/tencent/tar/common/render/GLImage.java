/*
 * Draws a full-viewport textured quad from the latest image frame, while subclasses supply the
 * frame format, the shaders and the texture upload. A producer passes frames to updateImageFrame,
 * which copies data of the matching format into a shared direct buffer under mImageLock. glDraw
 * then hands that buffer to updateTexture, recomputes cropped texture coordinates when the
 * viewport or frame size has changed, and draws four vertices from a vertex buffer object. glInit
 * must run with a current GL context before glDraw, because it creates the program, the handles
 * and the buffer that drawing binds.
 */
package com.tencent.tar.common.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.utils.math.Matrix;
import com.tencent.tar.marker.TARDataManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * @describe is a wrapper helper class to draw camera data or a bitmap on screen.
 */
public abstract class GLImage implements IGLRenderObject
{
    private final static int COORDINATE_COMPONENTS_NUM = 3;
    private final static int TEXTURE_COORDINATE_COMPONENTS_NUM = 2;
    private final static int COORDINATE_OFFSET = 0;
    /**
     * Texture coordinates follow the three position floats, so they start 12 bytes into each
     * vertex. The stride is 5 floats, or 20 bytes.
     */
    private final static int TEXTURE_COORDINATE_OFFSET = 3 * Float.BYTES;
    private final static int VERTEX_ATTRIB_STRIDE = (COORDINATE_COMPONENTS_NUM + TEXTURE_COORDINATE_COMPONENTS_NUM) * Float.BYTES;
    /**
     * Holds four interleaved vertices in triangle-strip order: top-left, bottom-left, top-right,
     * bottom-right. Vertex i keeps its u at index 5i+3 and its v at 5i+4, and these are the slots
     * that reloadVetexData rewrites.
     */
    private float VERTICES_ATTRIB_DATA[] = {
        // format(Coordinate-x,Coordinate-y,Coordinate-z, TextureCoord-x,TextureCoord-y)
        -1.0f,  1.0f, 1.0f, 0.0f, 0.0f,
        -1.0f, -1.0f, 1.0f, 0.0f, 1.0f,
         1.0f,  1.0f, 1.0f, 1.0f, 0.0f,
         1.0f, -1.0f, 1.0f, 1.0f, 1.0f,
    };

    private int mProgram;

    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mMvpMatrixHandle;

    private ByteBuffer mImageDataBuffer;
    /**
     * A size of -1 means no frame has arrived yet, and reloadVetexData skips cropping until both
     * sizes are positive.
     */
    private int mImgWidth  = -1;
    private int mImgHeight = -1;
    /**
     * Holds the format of the last frame passed to updateImageFrame. Drawing only goes ahead while
     * it equals type().
     */
    private int mImgType   = 3;
    /**
     * Guards mImageDataBuffer, the frame size and mImgType between updateImageFrame and
     * updateTextureData.
     */
    private Object mImageLock = new Object();

    /**
     * Starts true so that the first draw with a known frame and viewport computes the crop. It is
     * cleared only after a crop has been uploaded.
     */
    private boolean mViewPortDirty = true;
    private int mViewportW = -1;
    private int mViewportH = -1;

    /**
     * The front camera will have a mirror effect.
     */
    public boolean mIsFrontCamera = false;

    private FloatBuffer mVetexAttribBuffer;
    /**
     * Constructor using default vertices parameter.
     */
    public GLImage()
    {
        if (mIsFrontCamera) {
            VERTICES_ATTRIB_DATA[COORDINATE_COMPONENTS_NUM - 1] = 0.0f;
            VERTICES_ATTRIB_DATA[COORDINATE_COMPONENTS_NUM - 1 + VERTEX_ATTRIB_STRIDE / Float.BYTES] = 0.0f;
            VERTICES_ATTRIB_DATA[COORDINATE_COMPONENTS_NUM - 1 + VERTEX_ATTRIB_STRIDE / Float.BYTES * 2] = 0.0f;
            VERTICES_ATTRIB_DATA[COORDINATE_COMPONENTS_NUM - 1 + VERTEX_ATTRIB_STRIDE / Float.BYTES * 3] = 0.0f;
        }

        //prepare buffer
        mVetexAttribBuffer = ByteBuffer
                                .allocateDirect(VERTICES_ATTRIB_DATA.length * Float.BYTES)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
        // put leaves the position at the end of the buffer, so uploadVertexData rewinds it before
        // each upload.
        mVetexAttribBuffer.put(VERTICES_ATTRIB_DATA);
    }

    /**
     * Crops the texture coordinates so the image keeps its aspect ratio in the viewport.
     */
    private void reloadVetexData()
    {
        // Cropping runs only while TARDataManager.mEnableVideoTextrue is false. Otherwise the
        // full-range texture coordinates stay and the dirty flag stays set.
        if (!TARDataManager.mEnableVideoTextrue) {
            // If any size is still unknown, nothing changes and the dirty flag stays set, so the
            // crop is tried again on the next draw.
            if (mViewportH > 0 && mViewportW > 0 &&
                    mImgWidth > 0 && mImgHeight > 0 ) {
                float targetH = mViewportH;
                float targetW = mViewportW;
                float imgH, imgW;

                // In a portrait viewport glDraw turns the quad 90 degrees, so the frame's width
                // and height are swapped to match how the frame will appear.
                if (mViewportW > mViewportH){
                    imgH = mImgHeight;
                    imgW = mImgWidth;
                } else {
                    imgH = mImgWidth;
                    imgW = mImgHeight;
                }

                // ratio * imgW is the image height that fits the viewport's aspect at full width.
                // Example: a 1920x1080 viewport and a 640x480 frame give ratio 0.5625 and 360 <
                // 480. The cut is then 120/480 = 0.25, so v runs from 0.125 to 0.875 while u spans
                // 0 to 1.
                float ratio = targetH / targetW;
                if (ratio * imgW < imgH) {
                    float cutImageRatio =  (imgH - ratio * imgW) / imgH;
                    VERTICES_ATTRIB_DATA[4]  = cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[9]  = 1.0f - cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[14] = cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[19] = 1.0f - cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[3]  = 0.0f;
                    VERTICES_ATTRIB_DATA[8]  = 0.0f;
                    VERTICES_ATTRIB_DATA[13] = 1.0f;
                    VERTICES_ATTRIB_DATA[18] = 1.0f;

                } else {
                    // Here the image is relatively wider, so u is cropped evenly on both sides; an
                    // exact aspect match also lands here, with a cut of 0. Example: a 1080x1920
                    // viewport and a 640x480 frame swap to imgW 480 and imgH 640. Ratio 1.778
                    // gives 640/1.778 = 360 and a cut of 0.25, so u runs from 0.125 to 0.875.
                    float cutImageRatio = (imgW - imgH / ratio) / imgW;
                    VERTICES_ATTRIB_DATA[3]  = cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[8]  = cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[13] = 1.0f - cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[18] = 1.0f - cutImageRatio / 2f;
                    VERTICES_ATTRIB_DATA[4]  = 0.0f;
                    VERTICES_ATTRIB_DATA[9]  = 1.0f;
                    VERTICES_ATTRIB_DATA[14] = 0.0f;
                    VERTICES_ATTRIB_DATA[19] = 1.0f;
                }

                mVetexAttribBuffer.position(0);
                mVetexAttribBuffer.put(VERTICES_ATTRIB_DATA);

                // This needs the buffer id created in glInit.
                uploadVertexData();

                mViewPortDirty = false;
            }
        }
    }

    /**
     * Passes the latest frame to updateTexture under the lock, so updateImageFrame cannot refill
     * or replace the buffer during the upload. Returns false when no buffer exists or the last
     * frame's format differs from type().
     */
    private boolean updateTextureData()
    {
        boolean ret = false;
        synchronized (mImageLock) {
            if ( mImgType == this.type() && mImageDataBuffer != null){
                updateTexture(mImageDataBuffer, mImgWidth, mImgHeight);
                ret = true;
            }
        }
        return ret;
    }

    private int[] mVertexBufferObjects;

    /**
     * Upload vertices data to the GPU memory through a vertex buffer object.
     */
    private void uploadVertexData()
    {
        // Replaces the whole vertex buffer with the current 20 floats. The buffer is unbound
        // afterwards, so glDraw binds it again before setting up the attributes.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        mVetexAttribBuffer.position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VERTICES_ATTRIB_DATA.length * Float.BYTES,
                mVetexAttribBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    abstract protected void drawTexture();

    abstract protected String fragmentShader();

    @Override
    public void glDraw(float[] modelViewMatrix) {
        // False means either no frame of this format has been stored yet or the latest frame had
        // another format.
        if (!updateTextureData()) {
            // not need to draw any thing
            return;
        }

        // The crop runs before the attribute setup so that this draw already uses the new texture
        // coordinates.
        if (mViewPortDirty) {
            reloadVetexData();
        }

        GLES20.glUseProgram(mProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // With a vertex buffer bound, the last argument is a byte offset into that buffer.
        GLES20.glVertexAttribPointer(mPositionHandle, COORDINATE_COMPONENTS_NUM,
                GLES20.GL_FLOAT, false, VERTEX_ATTRIB_STRIDE, COORDINATE_OFFSET);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, TEXTURE_COORDINATE_COMPONENTS_NUM,
                GLES20.GL_FLOAT, false, VERTEX_ATTRIB_STRIDE, TEXTURE_COORDINATE_OFFSET);

        // The subclass hook runs after the program is active and the attributes are set, and
        // before the draw call.
        drawTexture();

        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);

        if (mIsFrontCamera) {
            // A 180-degree turn about Y mirrors the quad horizontally for the front camera.
            Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
        }

        if (mViewportW < mViewportH) {
            // portrait viewport: rotate the image by an extra 90 degrees
            Matrix.rotateM(matrix, 0, 90, 0, 0, -1);
        }

        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, matrix, 0);
        // Draw the quad as a triangle strip
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        // Resets the attribute arrays, the texture and the buffer bindings so that objects drawn
        // afterwards do not inherit them.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);


    }

    abstract protected String vetexShader();

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(vetexShader(), fragmentShader());

        GLHelper.logActiveAttribInfo(mProgram);
        GLHelper.logActiveUniformInfo(mProgram);

        // The subclass shaders must declare these exact names, or the lookups return -1.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "texCoord");
        mMvpMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_Matrix");

        // create texture in the sub class.
        initTexture(mProgram);

        // create the vertex buffer object and upload the vertex data once.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1,mVertexBufferObjects,0);
            // Uploads the default full-range coordinates. Because of the null check, a repeated
            // glInit keeps the existing buffer id.
            uploadVertexData();
        }
    }


    /**
     * Create texture in each sub class.
     * @param program
     */
    abstract protected void initTexture(int program);

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        // Only stores the size. The crop is recomputed on the next glDraw.
        this.mViewportW = width;
        this.mViewportH = height;
        mViewPortDirty = true;
    }

    /**
     * @return type of ImageFrame format that the sub class supported.
     */
    abstract protected int type();

    /**
     * Update the data of the image frame.
     * The data is copied only if the frame format matches type().
     */
    public void updateImageFrame(ImageFrame imageFrame)
    {
        synchronized (mImageLock) {
            // The format is stored even when it does not match, so updateTextureData reports no
            // frame until a matching one arrives.
            mImgType = imageFrame.getFormat();
            if ( mImgType == this.type() ){
                // The buffer is reallocated only when it is too small, so a smaller frame reuses
                // the larger buffer.
                if ( mImageDataBuffer == null || mImageDataBuffer.capacity() < imageFrame.getData().length ) {
                    mImageDataBuffer = ByteBuffer.allocateDirect(imageFrame.getData().length);
                }
                // clear followed by put copies the data from offset 0, and position(0) lets
                // updateTexture read from the start.
                mImageDataBuffer.clear();
                mImageDataBuffer.put(imageFrame.getData());
                mImageDataBuffer.position(0);

                // A new frame size changes the crop, so the texture coordinates are recomputed on
                // the next draw.
                if (imageFrame.getWidth() != mImgWidth || imageFrame.getHeight() != mImgHeight) {
                    mViewPortDirty = true;
                }
                mImgWidth  = imageFrame.getWidth();
                mImgHeight = imageFrame.getHeight();
            }
        }
    }

    /**
     * Receives the shared buffer, positioned at 0, while mImageLock is held, together with the
     * frame's width and height.
     */
    abstract protected void updateTexture(ByteBuffer data, int w, int h);
}

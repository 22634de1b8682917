/*
 * Renders NV21 camera frames by uploading the full-resolution Y plane and the half-resolution
 * interleaved chroma plane into two separate textures, then converting them to RGB in the fragment
 * shader. initTexture must run first, with a linked program, because it looks up both sampler
 * uniforms and creates the two texture names that updateTexture and drawTexture bind by index.
 * updateTexture splits one byte buffer into the two planes by offset. drawTexture rebinds the same
 * textures to units 0 and 1 and points the samplers at those units. The front-camera vertex shader
 * differs from the other only in overwriting the depth.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;

public class GLImageNv21 extends GLImage {

    private static final String VERTEX_SHADER ="" +
            "attribute vec4 position;" +
            "attribute vec4 texCoord;" +
            "uniform mat4 u_Matrix;" +
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    gl_Position = u_Matrix*vec4(position.xyz, 1.0); " +
            "    texCoordVar = texCoord.xy;" +
            "}";


    /**
     * Identical to VERTEX_SHADER except that z is replaced with 1.0 after the matrix is applied,
     * so whatever depth u_Matrix produces is discarded for the front camera.
     */
    private static final String VERTEX_SHADER_FRONT =""+
            "attribute vec4 position;" +
            "attribute vec4 texCoord;" +
            "uniform mat4 u_Matrix;" +
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    gl_Position = u_Matrix * vec4(position.xyz, 1.0); " +
            "    gl_Position.z =  1.0; " +
            "    texCoordVar = texCoord.xy;" +
            "}";


    private static final String FRAGMENT_SHADER =""+
            "precision mediump float;"+
            "uniform sampler2D ytexture;"+
            "uniform sampler2D uvtexture;"+
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    float r, g, b, y, u, v;" +
            //We had put the Y values of each pixel to the R,G,B components by
            //GL_LUMINANCE, that's why we're pulling it from the R component,
            //we could also use G or B
            "    y = texture2D(ytexture, texCoordVar).r;" +

            //We had put the U and V values of each pixel to the A and R,G,B
            //components of the texture respectively using GL_LUMINANCE_ALPHA.
            "    u = texture2D(uvtexture, texCoordVar).a - 0.5;" +
            "    v = texture2D(uvtexture, texCoordVar).r - 0.5;" +

            //The numbers are just YUV to RGB conversion constants
            "    r = y + 1.403*v;" +
            "    g = y - 0.344*u - 0.714*v;" +
            "    b = y + 1.77*u;" +

            //We finally set the RGB color of our pixel
            "    gl_FragColor = vec4(r, g, b, 1.0);" +
            "}";

    /**
     * Uniform locations of the two samplers, read once in initTexture; drawTexture uses them to
     * assign texture unit 0 to the Y sampler and unit 1 to the chroma sampler.
     */
    private int mYTextureHandle;

    private int mUVTextureHandle;

    /**
     * Two texture names from createTexture: index 0 holds the Y plane and index 1 the interleaved
     * chroma plane.
     */
    private int[] mTextures;

    public GLImageNv21(boolean isFrontCamera) {
        super(isFrontCamera);
    }

    @Override
    protected int type() {
        return ImageFrame.IMAGE_FORMAT_NV21;
    }

    @Override
    protected String vetexShader() {
        return mIsFrontCamera ? VERTEX_SHADER_FRONT : VERTEX_SHADER;
    }

    @Override
    protected String fragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected void initTexture(int shaderProgram) {
        mYTextureHandle = GLES20.glGetUniformLocation(shaderProgram, "ytexture");
        mUVTextureHandle = GLES20.glGetUniformLocation(shaderProgram, "uvtexture");
        createTexture();
    }

    @Override
    protected void updateTexture(ByteBuffer buffer, int width, int height) {

        // 将yuv的数据放入纹理
        // Y component first,
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The upload reads from the buffer's current position, so it is reset to the start of the
        // Y plane, which is the first width*height bytes at one byte per texel.
        buffer.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);

        // UV/VU data second
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Chroma starts right after luma. Each LUMINANCE_ALPHA texel takes two bytes: the first
        // goes to r,g,b and the second to a, which is why the shader reads v from .r and u from
        // .a. For 640x480 the chroma starts at byte 307200 and spans 320x240 texels of 2 bytes,
        // 153600 bytes, so the buffer must hold 460800 bytes in all.
        buffer.position(width*height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffer);

    }

    @Override
    protected int imageWidth(ImageFrame image) {
        // Width, height, data and format are passed through from the frame unchanged, with no
        // alternate copy to choose between.
        return image.getWidth();
    }

    @Override
    protected int imageHeight(ImageFrame image) {
        return image.getHeight();
    }

    @Override
    protected byte[] imageData(ImageFrame image) {
        return image.getData();
    }

    @Override
    protected int imageFormat(ImageFrame image) {
        return image.getFormat();
    }

    @Override
    protected void drawTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        // glUniform1i writes to the program currently in use, so this relies on the caller having
        // made the shader program current before drawTexture.
        GLES20.glUniform1i(mYTextureHandle, 0);
        // 设置UV纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[1]);
        GLES20.glUniform1i(mUVTextureHandle, 1);
    }

    private void createTexture(){
        mTextures = new int[2];
        // Texture parameters are set only here, once; updateTexture later replaces just the image
        // data of these same two names.
        GLES20.glGenTextures(2, mTextures, 0);

        // The image is NV21 (8 bit Y plane + interleaved 8 bit UV plane with
        // 2x2 subsampling).

        //Create Y plane
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        // Under OpenGL ES 2.0, linear filtering without mipmaps and CLAMP_TO_EDGE wrapping are
        // needed for a non-power-of-two texture such as a camera frame to be complete; an
        // incomplete texture samples as black.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //Create interleaved UV plane
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[1]);
        // The chroma texture gets the same settings, since it is likewise sized from the frame and
        // has no mipmaps.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }


}

/*
 * Renders RGBA frames by uploading them into a single texture that the fragment shader samples
 * directly, with no color conversion. initTexture must run before updateTexture and drawTexture,
 * since it creates the texture name both of them bind. When a frame reports compressed data, the
 * width, height and bytes come from the frame's RGB copy instead of its main data. All three
 * accessors switch on the same flag, so the dimensions stay paired with the bytes they describe.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;

public class GLImageRGBA extends GLImage {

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
     * Same as VERTEX_SHADER except that z is forced to 1.0 after the matrix is applied, dropping
     * the matrix's depth for the front camera.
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
            "uniform sampler2D vtexture;"+
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    gl_FragColor = texture2D(vtexture,texCoordVar);" +
            "}";

    private int mTextureHandle;

    private int [] mTextures;


    public GLImageRGBA(boolean isFrontCamera) {
        super(isFrontCamera);
    }

    @Override
    protected int type() {
        return ImageFrame.IMAGE_FORMAT_RGBA;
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
        mTextureHandle = GLES20.glGetUniformLocation(shaderProgram, "vtexture");
        createTexture();
    }

    @Override
    protected void updateTexture(ByteBuffer buffer, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The upload reads from the buffer's current position, so it is rewound first. The buffer
        // must hold width*height*4 bytes, for example 3686400 bytes for 1280x720.
        buffer.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    @Override
    protected int imageWidth(ImageFrame image) {
        // Picks the RGB copy's size when getUsingCompressedData is set, matching imageData, which
        // picks the RGB bytes on the same flag.
        return image.getUsingCompressedData() ? image.getRgbWidth() : image.getWidth();
    }

    @Override
    protected int imageHeight(ImageFrame image) {
        return image.getUsingCompressedData() ? image.getRgbHeight() : image.getHeight();
    }

    @Override
    protected byte[] imageData(ImageFrame image) {
        return image.getUsingCompressedData() ? image.getRgbData() : image.getData();
    }

    @Override
    protected int imageFormat(ImageFrame image) {
        // Whenever the RGB copy is used, this returns IMAGE_FORMAT_RGBA, the same value type()
        // returns, whatever format the frame itself reports.
        return image.getUsingCompressedData() ? ImageFrame.IMAGE_FORMAT_RGBA : image.getFormat();
    }

    @Override
    protected void drawTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        // Sets the sampler to unit 0 on whatever program is current, so the caller must have the
        // shader program in use.
        GLES20.glUniform1i(mTextureHandle, 0);
    }

    private void createTexture(){
        mTextures = new int[1];
        GLES20.glGenTextures(1, mTextures, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);
        // Linear filtering without mipmaps plus edge clamping keeps a non-power-of-two frame
        // texture complete under OpenGL ES 2.0.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }


}

/*
 * Displays camera frames tagged as BGR by supplying GLImage with the format-specific pieces: a
 * pass-through vertex shader, a fragment shader that swaps red and blue, the frame's RGB byte
 * array and its size, and one GL texture. initTexture must run before updateTexture or
 * drawTexture, because it finds the sampler uniform and creates the texture names that those two
 * methods bind and fill.
 */
package com.tencent.tar.application.render.obj;

import android.opengl.GLES20;

import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;

public class GLImageBGR extends GLImage {
    // Swaps the red and blue channels so BGR data is shown as RGB
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;" +
            "uniform sampler2D texture;" +
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    float r, g, b;" +
            "    r = texture2D(texture, texCoordVar).b;" +
            "    g = texture2D(texture, texCoordVar).g;" +
            "    b = texture2D(texture, texCoordVar).r;" +
            "    gl_FragColor = vec4(r, g, b, 1.0);" +
            "}";

    /**
     * Copies the position's xyz with w forced to 1.0, so positions are already in clip space, and
     * passes the texture coordinate's xy to the fragment shader through texCoordVar.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;" +
            "attribute vec4 texCoord;" +
            "varying vec2 texCoordVar;" +
            "void main() {" +
            "    gl_Position = vec4(position.xyz, 1.0);" +
            "    texCoordVar = texCoord.xy;" +
            "}";

    /**
     * Location of the fragment shader's sampler uniform, looked up in initTexture against the
     * linked program.
     */
    private int mTextureHandle;
    /**
     * Stays null until initTexture calls createTexture; only index 0 is bound for drawing and
     * uploads.
     */
    private int[] mTextures;

    public GLImageBGR(boolean enableOffscreenSnapshot) {
        super(enableOffscreenSnapshot);
    }

    @Override
    protected void initTexture(int program) {
        mTextureHandle = GLES20.glGetUniformLocation(program, "texture");
        createTexture();
    }

    @Override
    protected int type() {
        return ImageFrame.IMAGE_FORMAT_BGR;
    }

    @Override
    protected String fragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected String vetexShader() {
        return VERTEX_SHADER;
    }

    @Override
    protected byte[] imageData(ImageFrame imageFrame) {
        return imageFrame.getRgbData();
    }

    @Override
    protected int imageWidth(ImageFrame imageFrame) {
        return imageFrame.getRgbWidth();
    }

    @Override
    protected int imageHeight(ImageFrame imageFrame) {
        return imageFrame.getRgbHeight();
    }

    @Override
    protected int imageFormat(ImageFrame imageFrame) {
        return imageFrame.getFormat();
    }

    @Override
    protected void drawTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // Sets the sampler to texture unit 0, matching the glActiveTexture call above, so the
        // shader reads the texture just bound.
        GLES20.glUniform1i(mTextureHandle, 0);
    }

    @Override
    protected void updateTexture(ByteBuffer imageData, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Rewinds the buffer so glTexImage2D reads pixels from the first byte, whatever position
        // earlier reads left behind.
        imageData.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // GL_RGB with unsigned bytes takes 3 bytes per pixel, so a 640x480 frame needs 640*480*3 =
        // 921600 bytes; the channels are uploaded in the order they arrive and reordered later by
        // the fragment shader.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, w, h, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE,  imageData);
    }

    private void createTexture() {
        mTextures = new int[2];
        GLES20.glGenTextures(2, mTextures, 0);
        {
            GLES20. glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
            // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2.0
            // requires for a non-power-of-two texture to be sampled, so camera sizes such as
            // 640x480 still render.
            GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
            GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
            GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        }
    }

}

/*
 * Draws a bitmap on a square centred at the origin, scaled by mScale and placed by the caller's
 * MVP matrix, with optional blending. glInit fills a native vertex buffer, builds the shader
 * program, looks up its handles and creates one texture. glDraw runs glInit lazily on first use,
 * so it must be called on the thread that owns the GL context. Each draw re-uploads the current
 * bitmap, so the setters take effect on the next frame.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLGuideImage implements IGLRenderObject {
    public static final String TAG = GLGuideImage.class.getSimpleName();



    private FloatBuffer mVertexBuffer;
    /**
     * X, Y, Z, U, V per vertex in strip order bottom-left, bottom-right, top-left, top-right,
     * spanning -0.5 to 0.5; V is 0 at the top because GLUtils.texImage2D puts the bitmap's first
     * row at t = 0, which keeps the image upright.
     */
    private float[] mVertices   = {
        // X, Y, Z, U, V
        -0.5f,  -0.5f,  0,      0.f, 1.f,
        .5f,    -0.5f,  0,      1.f, 1.f,
        -0.5f,  .5f,    0,      0.f, 0.f,
        .5f,    .5f,    0,      1.f, 0.f,
    };


    private Bitmap mBitmap;

    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPostionHandle;
    private int maTextureHandle;

    private int[] mTextures = new int[1];

    private GLObjModel.BlendMode mBlendMode = null;

    private final static String VERTEX_SHADER_OVERLAY =
        "uniform mat4 uMVPMatrixBase;\n" +
        "attribute vec4 aPosition;\n" +
        "attribute vec4 aTextureCoord;\n" +
        "varying vec2 vTextureCoord;\n" +
        "void main() {\n" +
        "    gl_Position =  uMVPMatrixBase * aPosition; \n" +
        "    vTextureCoord = aTextureCoord.xy;\n" +
        "}\n";

    private final static String FRAGMENT_SHADER_OVERLAY =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D overlayTexture;\n" +
            "void main() {\n" +
            " gl_FragColor = texture2D(overlayTexture, vTextureCoord);\n" +
            "}\n";


    /**
     * Shaders are deleted right after linking since the linked program keeps what it needs;
     * returns 0 if either shader fails to compile or the link fails.
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int program;

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.d(TAG, "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.d(TAG, "Could not link program: ");
            Log.d(TAG,  GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    protected static final int FLOAT_SIZE_BYTES = 4;
    protected static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
    private static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
    /**
     * Counted in floats because it is used as a FloatBuffer position: 3 skips X, Y, Z, i.e. 12
     * bytes of the 20-byte stride.
     */
    private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;



    private void initBuffer() {
        ByteBuffer vertexBuffer;
        // Direct native-order memory lets GL read the floats straight from client memory in
        // glDraw; 20 floats take 80 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(mVertices.length * FLOAT_SIZE_BYTES);
        vertexBuffer.order(ByteOrder.nativeOrder());
        mVertexBuffer = vertexBuffer.asFloatBuffer();
        mVertexBuffer.put(mVertices).position(0);
    }

    private int loadShader(int shaderType, String source) {
        int shader = 0;
        shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.d(TAG, "Could not compile shader " + shaderType + ": "
                            + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * mScale 0.8 shrinks the quad to span -0.4 to 0.4 before the caller's matrix applies.
     */
    private float[] mMVPMatrix      = new float[16];
    private float[] mScaleMatrix    = new float[16];
    private float mScale            = 0.8f;

    private void setup()  {
        mProgram = createProgram(VERTEX_SHADER_OVERLAY, FRAGMENT_SHADER_OVERLAY);
        if (mProgram == 0) {
            throw new RuntimeException("failed creating program");
        }

        maPostionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        if (maPostionHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        if (maTextureHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrixBase");
        if (muMVPMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uMVPMatrixBase");
        }

        // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2.0 needs
        // for non-power-of-two textures, so bitmaps of any size sample correctly.
        GLES20.glGenTextures(1, mTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        // Without a bitmap nothing is drawn and no GL setup happens.
        if (mBitmap == null) {
            return;
        }

        if (!mInitialized) {
            glInit(null);
        }

        GLES20.glUseProgram(mProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

        // Uploads the whole bitmap every frame, so a changed bitmap shows at once.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);

        mVertexBuffer.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES20.glVertexAttribPointer(maPostionHandle, 3, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(maPostionHandle);

        mVertexBuffer.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureHandle);

        Matrix.setIdentityM(mScaleMatrix, 0);
        Matrix.scaleM(mScaleMatrix, 0, mScale, mScale, mScale);
        // mMVPMatrix = mvpMatrix * S, so the scale acts on the vertices first.
        Matrix.multiplyMM(mMVPMatrix, 0, mvpMatrix, 0, mScaleMatrix, 0);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        // Blend
        if (mBlendMode != null) {
            // Depth writes are off while blending so the translucent quad does not hide geometry
            // drawn after it.
            GLES20.glDepthMask(false);
            GLES20.glEnable(GLES20.GL_BLEND);
            switch (mBlendMode) {
                case Shadow:
                    // Source colour is ignored and the destination is multiplied by 1 - source
                    // alpha: alpha 0.5 halves what is underneath, alpha 0 leaves it unchanged.
                    GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case Grid:
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case Mask:
                    // result = 0.4 * src + 0.6 * dst per channel, whatever the texel alpha.
                    GLES20.glBlendColor(0.4f, 0.4f, 0.4f, 0.4f);
                    GLES20.glBlendFunc(GLES20.GL_CONSTANT_COLOR, GLES20.GL_ONE_MINUS_CONSTANT_COLOR);
                    GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                    break;
                // Other modes enable blending but keep whatever blend function was last set.
                default:
                    break;
            }
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Restores state only when it was changed above.
        if (mBlendMode != null) {
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);
        }

        GLES20.glDisableVertexAttribArray(maPostionHandle);
        GLES20.glDisableVertexAttribArray(maTextureHandle);
    }
    private boolean mInitialized = false;

    @Override
    public void onViewportChanged(int left, int top, int right, int bottom) {

    }

    @Override
    public void glInit(Context context) {
        // The buffer is filled before setup so glDraw has vertices for its attribute pointers; the
        // context is not used.
        initBuffer();
        setup();
        mInitialized = true;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only the reference is kept and its pixels are read at each glDraw, so the bitmap must
        // stay usable while set.
        mBitmap = bitmap;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setBlendMode(GLObjModel.BlendMode mode) {
        mBlendMode = mode;
    }

}

/*
 * Renders one textured, lit mesh with OpenGL ES 2.0, using a Wavefront OBJ stream and a bitmap
 * that subclasses supply. glInit uploads the texture and turns the OBJ into a single-indexed
 * triangle mesh, stored in one vertex buffer plus one index buffer. It then builds the shader
 * program and caches its locations. Each frame, glDraw combines the model matrix with the view and
 * projection matrices and issues one indexed draw. setLocalMvp and updateModelMatrix write the
 * model matrix and glDraw reads it; mUpdateMatrixLock guards setLocalMvp and the products in
 * glDraw. Subclasses fix the asset sources and an extra scale and rotation that both model-matrix
 * writers append.
 */
package com.tencent.tar.application.render;

import de.javagl.obj.Obj;
import de.javagl.obj.ObjData;
import de.javagl.obj.ObjReader;
import de.javagl.obj.ObjUtils;
import de.javagl.obj.Objs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses hand over a stream from loadObjFile and a bitmap from loadTexture. glInit closes the
 * stream and recycles the bitmap once their contents are on the GPU.
 */
public abstract class GLObjModel implements IGLRenderObject {
    private static final String TAG = GLObjModel.class.getSimpleName();
    /**
     * Asset folder that subclasses prefix to their model and texture file names.
     */
    protected static final String DATA_DIR = "RenderModels";
    /**
     * Passes view-space position and normal on to the fragment stage for lighting. The normal is
     * extended with w = 0, so the translation part of u_ModelView does not move it.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_ModelView;"
                    + "uniform mat4 u_ModelViewProjection;"

                    + "attribute vec4 a_Position;"
                    + "attribute vec3 a_Normal;"
                    + "attribute vec2 a_TexCoord;"

                    + "varying vec3 v_ViewPosition;"
                    + "varying vec3 v_ViewNormal;"
                    + "varying vec2 v_TexCoord;"

                    + "void main() {"
                    + "v_ViewPosition = (u_ModelView * a_Position).xyz;"
                    + "v_ViewNormal = (u_ModelView * vec4(a_Normal, 0.0)).xyz;"
                    + "v_TexCoord = a_TexCoord;"
                    + "gl_Position = u_ModelViewProjection * a_Position;"
                    + "}";

    /**
     * Same as VERTEX_SHADER_CODE, except that clip-space z is overwritten with -1 after
     * projection, so the fragment depth becomes -1/w instead of the projected depth. glInit picks
     * this variant only when enableRenderOptmize(true) was called before it ran.
     */
    private static final String VERTEX_SHADER_CODE_OPTMIZED =
            "uniform mat4 u_ModelView;"
                    + "uniform mat4 u_ModelViewProjection;"

                    + "attribute vec4 a_Position;"
                    + "attribute vec3 a_Normal;"
                    + "attribute vec2 a_TexCoord;"

                    + "varying vec3 v_ViewPosition;"
                    + "varying vec3 v_ViewNormal;"
                    + "varying vec2 v_TexCoord;"

                    + "void main() {"
                    + "v_ViewPosition = (u_ModelView * a_Position).xyz;"
                    + "v_ViewNormal = (u_ModelView * vec4(a_Normal, 0.0)).xyz;"
                    + "v_TexCoord = a_TexCoord;"
                    + "gl_Position = u_ModelViewProjection * a_Position;"
                    + "gl_Position.z = -1.0;"
                    + "}";

    /**
     * Converts the texel to linear space with gamma 2.2 and lights it with ambient, half-Lambert
     * diffuse 0.5*(N·L+1) and Phong specular, then converts back with 1/2.2. Half-Lambert keeps
     * diffuse in 0..1 without clamping. The V coordinate is flipped as 1 - v. With the materials
     * glInit sets (ambient 0, diffuse 3.5) and light 0.5, a face turned to the light gets diffuse
     * 0.5*3.5*1 = 1.75 and a face turned away gets 0.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;"

                    + "uniform sampler2D u_Texture;"
                    + "uniform vec4 u_LightingParameters;"
                    + "uniform vec4 u_MaterialParameters;"

                    + "varying vec3 v_ViewPosition;"
                    + "varying vec3 v_ViewNormal;"
                    + "varying vec2 v_TexCoord;"

                    + "void main() {"
                    + "const float kGamma = 0.4545454;"
                    + "const float kInverseGamma = 2.2;"
                    + "vec3 viewLightDirection = u_LightingParameters.xyz;"
                    + "float lightIntensity = u_LightingParameters.w;"
                    + "float materialAmbient = u_MaterialParameters.x;"
                    + "float materialDiffuse = u_MaterialParameters.y;"
                    + "float materialSpecular = u_MaterialParameters.z;"
                    + "float materialSpecularPower = u_MaterialParameters.w;"
                    + "vec3 viewFragmentDirection = normalize(v_ViewPosition);"
                    + "vec3 viewNormal = normalize(v_ViewNormal);"
                    + "vec4 objectColor = texture2D(u_Texture, vec2(v_TexCoord.x, 1.0 - v_TexCoord.y));"
                    + "objectColor.rgb = pow(objectColor.rgb, vec3(kInverseGamma));"
                    + "float ambient = materialAmbient;"
                    + "float diffuse = lightIntensity * materialDiffuse * 0.5 * (dot(viewNormal, viewLightDirection) + 1.0);"
                    + "vec3 reflectedLightDirection = reflect(viewLightDirection, viewNormal);"
                    + "float specularStrength = max(0.0, dot(viewFragmentDirection, reflectedLightDirection));"
                    + "float specular = lightIntensity * materialSpecular * pow(specularStrength, materialSpecularPower);"
                    + "gl_FragColor.a = objectColor.a;"
                    + "gl_FragColor.rgb = pow(objectColor.rgb * (ambient + diffuse) + specular, vec3(kGamma));"
                    + "}";
    private static final int COORDS_PER_VERTEX = 3;
    /**
     * Light points along model-space +Y. Its w = 0 makes it a direction, so glDraw's transform by
     * the model-view matrix ignores translation.
     */
    private static final float[] LIGHT_DIRECTION = new float[]{0.0f, 1.0f, 0.0f, 0.0f};
    protected Context mContext;
    private int mProgram;
    private int mModelViewUniform;
    private int mModelViewProjectionUniform;

    private int mPositionAttribute;
    private int mNormalAttribute;
    private int mTexCoordAttribute;

    private int mTextureUniform;
    private int mLightingParametersUniform;
    private int mMaterialParametersUniform;

    private int mVertexBufferId;
    private int mIndexBufferId;

    private int mIndexCount;

    /**
     * Byte offsets of the three attribute blocks inside the single vertex buffer: positions first,
     * then texture coordinates, then normals.
     */
    private int mVerticesBaseAddress;
    private int mTexCoordsBaseAddress;
    private int mNormalsBaseAddress;

    /**
     * Holds the one texture name from glGenTextures; it stays 0 until glInit loads a bitmap.
     */
    private int[] mTextures = new int[1];

    /**
     * null draws opaque with depth writes on. Any value turns depth writes off and enables
     * blending for that draw.
     */
    private BlendMode mBlendMode = null;

    // Temporary vector allocated here to reduce number of allocations for each frame.
    private float[] mViewLightDirection = new float[4];

    /**
     * glDraw reads this under mUpdateMatrixLock; setLocalMvp and updateModelMatrix overwrite it in
     * place.
     */
    public float mModelMatrix[];
    /**
     * glDraw(view, projection, light) replaces this with the caller's array instead of copying it.
     */
    public float mViewMatrix[];

    private float mModelViewMatrix[];
    private float mModelViewProjectionMatrix[];

    // Note: the default params below can be changed via setter to customize
    // the appearance of all objects.
    private float mAmbient = 0.3f;
    private float mDiffuse = 1.0f;
    private float mSpecular = 1.0f;
    private float mSpecularPower = 6.0f;

    /**
     * Only setLocalMvp multiplies this with tuneModelScale; updateModelMatrix leaves it out.
     */
    public float mScale = 0.3F;

    /**
     * Sent as the w component of u_LightingParameters, where it scales both diffuse and specular.
     * glDraw(view, projection, light) replaces it on every call.
     */
    private float mLightEstimateValue = 0.5f;

    /**
     * Monitor held while setLocalMvp rewrites mModelMatrix and while glDraw multiplies it, so a
     * draw never sees a half-written matrix.
     */
    public Object mUpdateMatrixLock = new Object();

    /**
     * Set only at the end of a fully successful glInit; until then every glDraw call runs glInit
     * again.
     */
    private boolean mInitialized = false;

    /**
     * When true, glDraw returns before touching any GL state. It is atomic so that another thread
     * can flip it.
     */
    public AtomicBoolean mUnTrackable = new AtomicBoolean(false);

    /**
     * Read only when glInit compiles the vertex shader.
     */
    private boolean mEnableRenderOptmize = false;

    public GLObjModel(Context context) {
        mModelMatrix = new float[16];
        mViewMatrix = new float[16];
        mModelViewMatrix = new float[16];
        mModelViewProjectionMatrix = new float[16];
        mContext = context;
    }

    /**
     * Scales the first three components to unit length in place and leaves any fourth untouched. A
     * zero vector gives a reciprocal of infinity and NaN components.
     */
    public static void normalizeVec3(float[] v) {
        float reciprocalLength = 1.0f / (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        v[0] *= reciprocalLength;
        v[1] *= reciprocalLength;
        v[2] *= reciprocalLength;
    }

    /**
     * Takes effect only if called before glInit, because the shader variant is chosen there.
     */
    public void enableRenderOptmize(boolean enable) {
        mEnableRenderOptmize = enable;
    }

    /**
     * Expects the combined projection * view matrix, and draws nothing when it is null or the
     * model is untrackable. After the draw, attribute arrays are disabled and unit 0's texture
     * binding is cleared.
     */
    @Override
    public void glDraw(float[] matrix) {
        // Lazy initialization on the drawing thread, so GL resources get created here if no caller
        // ran glInit first.
        if (!mInitialized) {
            glInit(mContext);
            Log.e(TAG, " glInit in glDraw ");
        }
        if (matrix == null || mUnTrackable.get()) {
            return;
        }

        GLHelper.checkGLError(TAG, "Before draw");

        // MV = view * model feeds the lighting and MVP = (projection * view) * model places the
        // vertices. Android's Matrix.multiplyMM needs a result array distinct from its inputs,
        // which both products meet.
        synchronized (mUpdateMatrixLock) {
            // Build the ModelView and ModelViewProjection matrices
            // for calculating object position and light.
            Matrix.multiplyMM(mModelViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, matrix, 0, mModelMatrix, 0);
        }

        // Use the shader program.
        GLES20.glUseProgram(mProgram);

        // Set the lighting environment properties.
        Matrix.multiplyMV(mViewLightDirection, 0, mModelViewMatrix, 0, LIGHT_DIRECTION, 0);
        // Renormalizes after the MV transform, because scale in the model matrix shrinks the
        // vector. For example, setLocalMvp with mScale 0.3 and a tune scale of 0.25 scales by
        // 0.075.
        normalizeVec3(mViewLightDirection);
        // The fourth component carries the light estimate that scales diffuse and specular in the
        // shader.
        GLES20.glUniform4f(
                mLightingParametersUniform,
                mViewLightDirection[0],
                mViewLightDirection[1],
                mViewLightDirection[2],
                mLightEstimateValue);

        // Set the object material properties.
        GLES20.glUniform4f(
                mMaterialParametersUniform, mAmbient, mDiffuse, mSpecular, mSpecularPower);

        // Attach the object texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Texture unit 0 here matches the sampler value set on the next line.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLES20.glUniform1i(mTextureUniform, 0);

        // Attach the object geometry.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferId);
        // Each attribute is read from its block offset with stride 0, which means tightly packed.
        // The recorded pointers stay valid after GL_ARRAY_BUFFER is unbound below.
        GLES20.glVertexAttribPointer(
                mPositionAttribute, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, mVerticesBaseAddress);
        GLES20.glVertexAttribPointer(
                mNormalAttribute, 3, GLES20.GL_FLOAT, false, 0, mNormalsBaseAddress);
        GLES20.glVertexAttribPointer(
                mTexCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexCoordsBaseAddress);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mModelViewUniform, 1, false, mModelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(mModelViewProjectionUniform, 1, false, mModelViewProjectionMatrix, 0);

        // Enable vertex arrays
        GLES20.glEnableVertexAttribArray(mPositionAttribute);
        GLES20.glEnableVertexAttribArray(mNormalAttribute);
        GLES20.glEnableVertexAttribArray(mTexCoordAttribute);

        // Depth writes are off while blending, so the blended surface does not hide geometry drawn
        // after it.
        if (mBlendMode != null) {
            GLES20.glDepthMask(false);
            GLES20.glEnable(GLES20.GL_BLEND);
            // Mask has no case here, so it enables blending with whatever blend function is
            // currently set in GL state.
            switch (mBlendMode) {
                // Result is dst * (1 - srcAlpha): a source alpha of 0.4 keeps 60% of the
                // background, darkening it without adding color.
                case Shadow:
                    // Multiplicative blending function for Shadow.
                    GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                // Result is src * alpha + dst * (1 - alpha).
                case Grid:
                    // Grid, alpha blending function.
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
            }
        }

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferId);
        // mIndexCount counts the shorts uploaded, three per triangle.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // Restores the opaque defaults that other draws rely on.
        if (mBlendMode != null) {
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);
        }

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(mPositionAttribute);
        GLES20.glDisableVertexAttribArray(mNormalAttribute);
        GLES20.glDisableVertexAttribArray(mTexCoordAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLHelper.checkGLError(TAG, "After draw");
    }

    /**
     * Builds projection * view into a fresh array on each call. viewMat is stored by reference, so
     * any change the caller makes to it before the next draw alters MV.
     */
    public void glDraw(float[] viewMat, float[] projectionMat, float lightIntensity) {
        mViewMatrix = viewMat;
        mLightEstimateValue = lightIntensity;

        float[] matrix = new float[16];
        Matrix.multiplyMM(matrix, 0, projectionMat, 0, viewMat, 0);
        glDraw(matrix);
    }

    /**
     * Needs a current GL context on the calling thread. A null context, a texture that fails to
     * load or an OBJ that fails to read all leave mInitialized false. In the last case the texture
     * generated earlier is deleted again.
     */
    @Override
    public void glInit(Context context) {
        // Replaces the field defaults on every init: no ambient, diffuse 3.5, specular 1, specular
        // power 6.
        setMaterialProperties(0.0F, 3.5F, 1.0F, 6.0F);
        Log.d(TAG, "GLObjModel glInit context is null? : " + (context == null));
        if (context == null) {
            return;
        }

        Bitmap textureBitmap = null;
        try {
            textureBitmap = loadTexture(context);
        } catch (IOException e) {
            Log.e(TAG, "decodeStream andy.png error");
        }

        if (textureBitmap != null) {
            Log.d(TAG, "GLObjModel glInit");
            // Read the texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glGenTextures(mTextures.length, mTextures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

            // Trilinear minification depends on the mipmap chain generated after the upload below.
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureBitmap, 0);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // The pixels are in GL memory now, so the bitmap's own memory can be released at once.
            textureBitmap.recycle();

            GLHelper.checkGLError(TAG, "Texture loading");

            // Read the obj file.
            InputStream objInputStream = null;
            Obj obj = null;
            try {
                objInputStream = loadObjFile(context);
                Obj interimObj = Objs.create();
                // The OBJ text is read as US-ASCII.
                BufferedReader reader = new BufferedReader(new InputStreamReader(objInputStream, StandardCharsets.US_ASCII));
                obj = ObjReader.read(reader, interimObj);
            } catch (IOException e) {
                Log.e(TAG, "decodeStream andy.obj error");
            } finally {
                // The stream is closed whether or not reading succeeded.
                if (objInputStream != null) {
                    try {
                        objInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "close andy.obj error");
                    }
                }
            }

            if (obj != null) {

                // Empty target that makeVertexIndexed fills below.
                Obj triangulation = Objs.create();

                // OBJ faces may have more than three corners and may index position, texture
                // coordinate and normal separately. Triangulating, then giving each vertex one
                // texture coordinate and one normal, then makeVertexIndexed produces a mesh where
                // one index addresses all three attributes, as glDrawElements needs.
                Obj triangulatedObj = ObjUtils.triangulate(obj, Objs.create());

                Obj vertexMapped = Objs.create();
                List<Integer> vertexMapper = new ArrayList<>();
                ObjUtils.makeTexCoordsUnique(triangulatedObj, vertexMapper, vertexMapped);

                Obj faceMapped = Objs.create();
                List<Integer> faceMapper = new ArrayList<>();
                ObjUtils.makeNormalsUnique(vertexMapped, faceMapper, faceMapped);


                Obj mesh = ObjUtils.makeVertexIndexed(faceMapped, triangulation);

                // Read the faces and vertex attributes.
                IntBuffer faceBuffer =
                        ByteBuffer.allocateDirect(mesh.getNumFaces() * 3 * 4)
                                .order(ByteOrder.nativeOrder())
                                .asIntBuffer();
                // Three int indices per triangle, 4 bytes each.
                ObjData.getFaceVertexIndices(mesh, faceBuffer);
                faceBuffer.position(0);

                FloatBuffer vertexAttribBuffer = createFloatBuffer(mesh.getNumVertices() * 3);
                ObjData.getVertices(mesh, vertexAttribBuffer);
                vertexAttribBuffer.position(0);

                FloatBuffer textureUVAttribBuffer = createFloatBuffer(mesh.getNumTexCoords() * 2);
                ObjData.getTexCoords(mesh, textureUVAttribBuffer, 2);
                textureUVAttribBuffer.position(0);

                FloatBuffer vertexNormalsBuffer = createFloatBuffer(mesh.getNumNormals() * 3);
                ObjData.getNormals(mesh, vertexNormalsBuffer);
                vertexNormalsBuffer.position(0);

                // Indices are narrowed to 16 bits and drawn as GL_UNSIGNED_SHORT, so they stay
                // valid only for meshes of at most 65536 vertices.
                ShortBuffer indexShortBuffer =
                        ByteBuffer.allocateDirect(faceBuffer.limit() * 2)
                                .order(ByteOrder.nativeOrder())
                                .asShortBuffer();
                while (faceBuffer.hasRemaining()) {
                    indexShortBuffer.put((short) faceBuffer.get());
                }
                indexShortBuffer.rewind();

                // Create the VBOs.
                int[] buffers = new int[2];
                // One buffer holds all vertex attributes and the other holds the indices.
                GLES20.glGenBuffers(2, buffers, 0);
                mVertexBufferId = buffers[0];
                mIndexBufferId = buffers[1];
                mVerticesBaseAddress = 0;
                // Blocks sit back to back in bytes. For 100 vertices with one texture coordinate
                // and one normal each, positions take 300 floats = 1200 bytes. Texture coordinates
                // start at 1200 and take 800 bytes, normals start at 2000, and totalBytes is 3200.
                mTexCoordsBaseAddress = mVerticesBaseAddress + 4 * vertexAttribBuffer.limit();
                mNormalsBaseAddress = mTexCoordsBaseAddress + 4 * textureUVAttribBuffer.limit();
                final int totalBytes = mNormalsBaseAddress + 4 * vertexNormalsBuffer.limit();

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferId);
                // Allocates the full size with no data, then fills each block at its own offset.
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, totalBytes, null, GLES20.GL_STATIC_DRAW);
                GLES20.glBufferSubData(
                        GLES20.GL_ARRAY_BUFFER,
                        mVerticesBaseAddress,
                        4 * vertexAttribBuffer.limit(),
                        vertexAttribBuffer);
                GLES20.glBufferSubData(
                        GLES20.GL_ARRAY_BUFFER,
                        mTexCoordsBaseAddress,
                        4 * textureUVAttribBuffer.limit(),
                        textureUVAttribBuffer);
                GLES20.glBufferSubData(
                        GLES20.GL_ARRAY_BUFFER,
                        mNormalsBaseAddress,
                        4 * vertexNormalsBuffer.limit(),
                        vertexNormalsBuffer);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

                // Initialize the indices.
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferId);
                // limit equals the capacity, which is faceBuffer's index count.
                mIndexCount = indexShortBuffer.limit();
                GLES20.glBufferData(
                        GLES20.GL_ELEMENT_ARRAY_BUFFER, 2 * mIndexCount, indexShortBuffer, GLES20.GL_STATIC_DRAW);
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

                GLHelper.checkGLError(TAG, "OBJ buffer load");

                // Create the shader program using the vertex and fragment shaders.
                int vertexShader =
                        GLHelper.loadShader(GLES20.GL_VERTEX_SHADER, mEnableRenderOptmize ? VERTEX_SHADER_CODE_OPTMIZED : VERTEX_SHADER_CODE);
                int fragmentShader =
                        GLHelper.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

                mProgram = GLES20.glCreateProgram();
                GLES20.glAttachShader(mProgram, vertexShader);
                GLES20.glAttachShader(mProgram, fragmentShader);
                GLES20.glLinkProgram(mProgram);
                // Attached shaders can be flagged for deletion right away; GL frees them together
                // with the program.
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                GLES20.glUseProgram(mProgram);

                GLHelper.checkGLError(TAG, "Program creation");

                // Get the location of shader uniform parameters.
                mModelViewUniform = GLES20.glGetUniformLocation(mProgram, "u_ModelView");
                // Locations are cached once so that glDraw does no name lookups per frame.
                mModelViewProjectionUniform = GLES20.glGetUniformLocation(mProgram, "u_ModelViewProjection");

                mPositionAttribute = GLES20.glGetAttribLocation(mProgram, "a_Position");
                mNormalAttribute = GLES20.glGetAttribLocation(mProgram, "a_Normal");
                mTexCoordAttribute = GLES20.glGetAttribLocation(mProgram, "a_TexCoord");

                mTextureUniform = GLES20.glGetUniformLocation(mProgram, "u_Texture");
                mLightingParametersUniform = GLES20.glGetUniformLocation(mProgram, "u_LightingParameters");
                mMaterialParametersUniform = GLES20.glGetUniformLocation(mProgram, "u_MaterialParameters");

                // Starting from identity leaves only the subclass scale and rotation in the model
                // matrix until setLocalMvp places the model.
                Matrix.setIdentityM(mModelMatrix, 0);
                updateModelMatrix(mModelMatrix);

                GLHelper.checkGLError(TAG, "Program parameters");

                mInitialized = true;
            } else {
                // With no mesh there is nothing to draw, so the texture uploaded above is
                // released.
                GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
            }
        }
    }

    /**
     * A direct buffer in native byte order, as GL reads it.
     */
    private static FloatBuffer createFloatBuffer(int size) {
        // size counts floats, at 4 bytes each.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Called once per glInit, which closes the returned stream.
     */
    protected abstract InputStream loadObjFile(Context context) throws IOException;

    /**
     * May return null, which glInit treats the same as a load failure.
     */
    protected abstract Bitmap loadTexture(Context context) throws IOException;

    /** Decodes an asset picture and closes its stream; null when it can't be decoded. */
    protected static Bitmap decodeAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Needs no work here, because glDraw gets all projection data from its arguments.
     */
    @Override
    public void onViewportChanged(int width, int height, int rotation, int size) {

    }

    public void setBlendMode(BlendMode blendMode) {
        mBlendMode = blendMode;
    }

    /**
     * Sets model = matrix * scale(mScale * tuneModelScale) * tuneModelRotation. With mScale 0.3
     * and GLPig's 0.25 the uniform scale is 0.075. The copy into newMatrix is needed because
     * multiplyMM must not write into one of its inputs.
     */
    public void setLocalMvp(float[] matrix) {
        synchronized (mUpdateMatrixLock) {
            System.arraycopy(matrix, 0, mModelMatrix, 0, 16);
            float tunedScale = mScale * tuneModelScale();
            Matrix.scaleM(mModelMatrix, 0, tunedScale, tunedScale, tunedScale);
            float[] newMatrix = new float[16];
            float[] rotationMat = tuneModelRotation();
            System.arraycopy(mModelMatrix, 0, newMatrix, 0, 16);
            Matrix.multiplyMM(mModelMatrix, 0, newMatrix, 0, rotationMat, 0);
        }
    }

    public void setMaterialProperties(
            float ambient,
            float diffuse,
            float specular,
            float specularPower) {
        mAmbient = ambient;
        mDiffuse = diffuse;
        mSpecular = specular;
        mSpecularPower = specularPower;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    protected abstract float tuneModelScale();

    protected abstract float[] tuneModelRotation();

    /**
     * Sets model = matrix * scale(tuneModelScale) * tuneModelRotation, leaving mScale out. Passing
     * mModelMatrix itself works, because it is read into scaledMatrix before being overwritten.
     */
    public void updateModelMatrix(float[] matrix) {
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        scaleMatrix[0] = tuneModelScale();
        scaleMatrix[5] = tuneModelScale();
        scaleMatrix[10] = tuneModelScale();
        float[] scaledMatrix = new float[16];
        Matrix.multiplyMM(scaledMatrix, 0, matrix, 0, scaleMatrix, 0);
        Matrix.multiplyMM(mModelMatrix, 0, scaledMatrix, 0, tuneModelRotation(), 0);
    }

    public enum BlendMode {
        /** Multiplicative blending. */
        Shadow,

        /** Alpha blending. */
        Grid,

        Mask
    }
}

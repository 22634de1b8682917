/*
 * Compiles and links GLSL programs and logs GL state for debugging. createProgram calls loadShader
 * once per stage, attaches both results to a new program and links it, returning the program
 * handle or 0. The shader objects are deleted right after linking. The logging methods only read
 * GL state.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader building and error logging shared by the GL render objects. Every call needs a current
 * GL context on the calling thread.
 */
public class GLHelper {

    private static final String TAG = GLHelper.class.getSimpleName();

    /**
     * Returns 0 when a shader does not compile or the program does not link.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program;

        // A failed vertex shader ends here with nothing to clean up, because loadShader has
        // already deleted it.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        // If the fragment shader fails, the vertex shader that did compile has to be deleted here,
        // or it would be left behind.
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
        // Deleting attached shaders only flags them for deletion; GL frees them when the program
        // goes, so the linked program still works.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log is read before glDeleteProgram, because it cannot be queried once the
        // program is gone.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.d(TAG, "Could not link program: ");
            Log.d(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A compile status of 0 means failure. The info log is read and logged first, then the
        // shader object is deleted, and 0 is returned so callers test a single value.
        if (compiled[0] == 0) {
            Log.d(TAG, "Could not compile shader " + shaderType + ": "
                    + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Logs every pending GL error with the operation it followed.
     */
    public static void checkGLError(String tag, String op) {
        int error;
        // Each glGetError call returns and clears one recorded flag, so the loop drains them all.
        // A single call could leave older errors to be reported after a later operation.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
        }
    }

    public static void logActiveAttribInfo(String tag, int program) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        // Attributes are enumerated by index 0 to count-1. Each name is looked up again to get its
        // location, which need not equal the index.
        for (int i = 0; i < count[0]; i++) {
            String name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0);
            Log.d(tag, "attribute " + i + ": " + name + " location=" + GLES20.glGetAttribLocation(program, name)
                    + " type=" + type[0] + " size=" + size[0]);
        }
    }

    public static void logActiveUniformInfo(String tag, int program) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            // This is the same walk for uniforms; for an array uniform, size reports its element
            // count.
            String name = GLES20.glGetActiveUniform(program, i, size, 0, type, 0);
            Log.d(tag, "uniform " + i + ": " + name + " location=" + GLES20.glGetUniformLocation(program, name)
                    + " type=" + type[0] + " size=" + size[0]);
        }
    }
}

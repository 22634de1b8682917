/*
 * Supplies the andy demo mesh and texture from the RenderModels assets folder to the GLObjModel
 * base class, together with a fixed orientation matrix and a scale factor of 3.
 */
package com.tencent.tar.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.tencent.tar.application.render.GLObjModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe is a class for demo, please use the wavefront models (.obj format) in your ar application.
 */

public class GLAndy extends GLObjModel {

    private static final String TAG = GLAndy.class.getSimpleName();

    private float [] mLocalRotation = new float[16];

    public GLAndy(Context context) {
        super(context);
        // The matrix is built once per instance. rotateM post-multiplies, so the result is
        // Rx(90)·Ry(-90). Applied to a vertex, the -90 degree turn about Y therefore happens
        // before the 90 degree turn about X.
        Matrix.setIdentityM(mLocalRotation, 0);
        Matrix.rotateM(mLocalRotation, 0, 90, 1f, 0, 0);
        Matrix.rotateM(mLocalRotation, 0, -90, 0f, 1, 0);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open("RenderModels" + File.separator + "andy.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, "RenderModels" + File.separator + "andy.png");
    }

    @Override
    protected float [] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 3f;
    }
}

/*
 * Supplies the Mickey_Mouse demo mesh and texture from the RenderModels assets to GLObjModel, with
 * a scale of 0.3 and a single 90-degree rotation about X.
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

public class GLMickeyMouse extends GLObjModel {

    private float [] mLocalRotation = new float[16];

    public GLMickeyMouse(Context context) {
        super(context);
        Matrix.setIdentityM(mLocalRotation, 0);
        // Unlike the andy and deer models there is no turn about Y. The matrix stays a pure tilt
        // about X, computed once and returned by every tuneModelRotation call.
        Matrix.rotateM(mLocalRotation, 0, 90, 1f, 0, 0);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open("RenderModels" + File.separator + "Mickey_Mouse.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, "RenderModels" + File.separator + "Mickey_Mouse.png");
    }

    @Override
    protected float [] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 0.3f;
    }
}

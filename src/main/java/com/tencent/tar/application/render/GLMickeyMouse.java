/*
 * Supplies GLObjModel with a specific OBJ mesh and PNG texture from the app's RenderModels assets,
 * plus a fixed 90-degree rotation about the X axis and a 0.3 scale.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GLMickeyMouse extends GLObjModel {


    /**
     * Built once in the constructor and returned by tuneModelRotation without copying, so any
     * changes made through the returned array persist.
     */
    private float[] mLocalRotation;

    public GLMickeyMouse(Context context) {
        super(context);

        mLocalRotation = new float[16];
        Matrix.setIdentityM(mLocalRotation, 0);
        // Rotating by +90 degrees about X turns the model's +Y axis into +Z.
        Matrix.rotateM(mLocalRotation, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open("RenderModels"+ File.separator+"Mickey_Mouse.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, "RenderModels"+ File.separator+"Mickey_Mouse.png");
    }

    @Override
    protected float[] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 0.3f;
    }
}

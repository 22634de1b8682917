/*
 * Feeds the pig model and texture assets to GLObjModel, with a fixed 0.25 scale and a rotation
 * chosen once per instance.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GLPig extends GLObjModel {

    private float[] mLocalRotation = new float[16];

    public GLPig(Context context) {
        super(context);
        Matrix.setIdentityM(mLocalRotation, 0);
        // Stands the model up with 90° about X, then yaws it by a random whole angle from -80 to
        // 79 degrees, since nextInt(160) returns 0..159.
        Matrix.rotateM(mLocalRotation, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(mLocalRotation, 0, -80 + new Random(System.currentTimeMillis()).nextInt(160), 0.0f, 1.0f, 0.0f);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open(DATA_DIR + File.separator + "pig.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, DATA_DIR + File.separator + "pig.png");
    }

    @Override
    protected float tuneModelScale() {
        return 0.25f;
    }

    @Override
    protected float[] tuneModelRotation() {
        return mLocalRotation;
    }
}
